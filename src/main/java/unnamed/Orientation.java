/*
 * Orientation argument for theme lookups; ThemeResourceLoader tests only for LANDSCAPE.
 */
package unnamed;

public enum Orientation {
	UNDEFINE,
	PORTRAIT,
	LANDSCAPE,
}
