/*
 * Holds the skin folder name and a fixed default theme name.
 */
package unnamed;

public final class ThemeConfig {
	
	public static String folderName = "skin";

	public static String getDefaultName() {
		return "fifa";
	}
}
