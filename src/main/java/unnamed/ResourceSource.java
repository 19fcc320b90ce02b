/*
 * Location kind for theme files, passed to the theme parser and bitmaps.
 */
package unnamed;

public enum ResourceSource {
	RES_TYPE_NULL, RES_TYPE_ASSETS, RES_TYPE_ROM, RES_TYPE_SDCARD, RES_TYPE_NETWORK
}
