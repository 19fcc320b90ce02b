/*
 * Base for theme loaders: maps orientation to "res" or "res-land" and names resource kinds.
 */
package unnamed;

abstract class SkinResource implements ResourceLoader {
	static final String getFolderName(boolean landscape) {
		return landscape ? "res-land" : "res";
	}

	enum ResourceType {
		image, color, stateList
	}

	abstract ThemeInfo loadThemeInfo2();

	abstract boolean loadResources();
}
