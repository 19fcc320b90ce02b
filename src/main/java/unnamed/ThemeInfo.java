/*
 * Holds the metadata from a theme's info section, together with the directory and resource source
 * it came from. The constructor parses only a non-empty Properties. The info is valid only when
 * PLATFORM, NAME and VERSION are all present and the version is below 3.2, and getResolutionLevel
 * reports a level only for valid info.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Properties;

public final class ThemeInfo {
	private boolean valid = false;
	private String platform;
	private String name;
	private String author;
	private String description;
	private String resolution;
	private String defaultResolution;
	private float version;
	private String preview;
	private String[] wordsCategoryOrder;

	private String themeDir;
	private ResourceSource resType;

	/**
	 * A null or empty prop leaves valid false, with themeDir and resType null.
	 */
	public ThemeInfo(Properties prop, String themeDir, ResourceSource resType) {
		if (prop != null && !prop.isEmpty()) {
			this.themeDir = themeDir;
			this.resType = resType;
			valid = parseInfo(prop);
		}
	}

	private boolean parseInfo(Properties properties) {
		boolean b = false;
		if (null != properties) {
			platform = properties.getProperty("PLATFORM");
			name = properties.getProperty("NAME");
			author = properties.getProperty("AUTHOR");
			description = properties.getProperty("DESCRIPTION");
			resolution = properties.getProperty("RESOLUTION");
			defaultResolution = properties.getProperty("DEFAULT_RESOLUTION");

			String ver = properties.getProperty("VERSION");
			version = ThemeUtils.parseFloat(ver);

			preview = properties.getProperty("PREVIEW");

			// The category order is split on commas only when non-empty; otherwise the array stays
			// null.
			String category = properties.getProperty("WORDS_CATEGORY_ORDER");
			if (!TextUtils.isEmpty(category)) {
				wordsCategoryOrder = category.split(",");
			}

			// E.g. VERSION 3.1 passes, while 3.2 or higher leaves the info invalid.
			if (platform != null && name != null && ver != null
					&& version < 3.2f) {
				b = true;
			}
		}
		return b;
	}

	private static final float SUPPORT_RES_LEVEL_VERSION = 3.1f;
	private static final float SUPPORT_XYW_LEVEL_VERSION = 3.2f;

	public static final int RES_LEVEL_INVALID = -1;
	public static final int RES_LEVEL_SINGLE = 0;
	public static final int RES_LEVEL_DOUBLE = 1;

	/**
	 * Invalid info yields RES_LEVEL_INVALID. A valid version from 3.1 up to below 3.2 gives
	 * RES_LEVEL_SINGLE, and a valid version below 3.1 gives RES_LEVEL_INVALID.
	 */
	public int getResolutionLevel() {
		int l = RES_LEVEL_INVALID;
		if (valid) {
			if (version >= SUPPORT_XYW_LEVEL_VERSION) {
				l = RES_LEVEL_DOUBLE;
			} else if (version >= SUPPORT_RES_LEVEL_VERSION) {
				l = RES_LEVEL_SINGLE;
			}

		}
		return l;
	}

	public boolean isValid() {
		return valid;
	}

	public String getDefaultResolution() {
		return defaultResolution;
	}

	public String getThemeDir() {
		return themeDir;
	}

	public ResourceSource getResType() {
		return resType;
	}
}
