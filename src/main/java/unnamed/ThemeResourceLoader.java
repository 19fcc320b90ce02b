/*
 * Loads a skin theme from ini files and serves images, colors, styles and state lists by name.
 * Calls must come in order: loadThemeInfo2 reads theme.ini and fixes the theme resolution and the
 * two directory paths, then loadResources reads colors, state lists and the size-specific images
 * and styles and creates the caches, before which image and style lookups return null. getDrawable
 * dispatches a "type.name" string to getColor, getImage or getStateListDrawable, and state lists
 * resolve each state through the same image and color lookups. Every ini file is read from assets,
 * while resType goes on to ThemeInfo and bitmap building.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.base.skin.StateListMaker;

import java.io.File;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

final class ThemeResourceLoader extends SkinResource {

	private Map<String, Properties> styles;
	private Properties colorProps;
	private Map<String, Properties> stateListProps;
	private Map<String, Properties> imageProps;
	private ThemeInfo themeInfo;
	private ResourceSource resType;
	private String currentDirPath;
	private String systemDirPath;
	/**
	 * Overwritten by the screen width in the constructor; compared with themeSize to decide
	 * whether a second set of layout files is merged in.
	 */
	private int defaultSize = 720;
	/**
	 * Resolution the theme declares; stays 720 when theme.ini gives no parsable value.
	 */
	private int themeSize = 720;
	private Context context;
	/**
	 * Both caches are created in loadResources; while they are null, getImage and getEntry return
	 * null.
	 */
	private Map<String, ThemeStyle> styleCache;
	private Map<String, ThemeBitmap> imageCache;
	private String themeDir ;
	private Map<String, Properties> wordsConfig;
	ThemeResourceLoader(Context context, String themeDir,ResourceSource resType) {
		defaultSize = ThemeUtils.getScreenWidth(context);
		this.context = context;
		this.themeDir = themeDir;
		this.resType = resType;
	}

	@Override
	ThemeInfo loadThemeInfo2() {
		/* 解析theme.ini配置文件 */
		Map<String, Properties> themeInfoPropMap = ThemeFileParser.parseThemeFile(new DefaultThemeFileFinder(), context, themeDir + File.separator + "theme.ini", ResourceSource.RES_TYPE_ASSETS);
		// theme.ini is read from assets whatever resType is, and only its SummaryInfo section is
		// used.
		themeInfo = new ThemeInfo(themeInfoPropMap.get("SummaryInfo"),themeDir,resType);

		/* 主题自己设定的资源size */
		try {
			// A missing or non-numeric resolution throws here and is logged, leaving themeSize at
			// 720 so the 720 folders are used.
			themeSize = Integer.parseInt(themeInfo.getDefaultResolution());
		} catch (Exception e) {
			Log.e("skin_ResourceLoader1st", "loadThemeInfo()", e);
		}
		/* 主题支持size资源 */
		currentDirPath = getDirPath(themeSize);
		/* 系统默认size资源 */
		systemDirPath = getDirPath(defaultSize);
		return themeInfo;
	}

	private String getDirPath(int which) {
		// E.g. themeDir "skin" and 720 give "skin/720/res/" where the separator is '/'.
		return themeDir + File.separator + which + File.separator + getFolderName(false) + File.separator;
	}

	@Override
	boolean loadResources() {
		/* colors */
		colorProps = readProperties(themeDir + File.separator + "colors.ini", ResourceSource.RES_TYPE_ASSETS).get("COLORS");
		/* statelist */
		stateListProps = readProperties(themeDir + File.separator + "statelist.ini", ResourceSource.RES_TYPE_ASSETS);
		/* default_size images */
		String defImgFilePath = themeDir + File.separator + String.valueOf(themeSize) + File.separator + "layout" + File.separator + "images.ini";
		// Images and styles come first from the layout folder of the theme's own size.
		imageProps = readProperties(defImgFilePath, ResourceSource.RES_TYPE_ASSETS);
		/* default_size styles */
		String defStyleFilePath = themeDir + File.separator + String.valueOf(themeSize) + File.separator + "layout" + File.separator + "styles.ini";
		styles = readProperties(defStyleFilePath, ResourceSource.RES_TYPE_ASSETS);
		/* system_size 支持主题自定义的分辨率与系统默认分辨率不一致 */
		if (themeSize != defaultSize) {
			/* system_size images */
			String sysImgFilePath = themeDir + File.separator + String.valueOf(defaultSize) + File.separator + "layout" + File.separator + "images.ini";
			Map<String, Properties> sysImageProMap = readProperties(sysImgFilePath, ResourceSource.RES_TYPE_ASSETS);
			if (sysImageProMap != null) {
				// putAll lets screen-size entries replace theme-size entries with the same key.
				// E.g. themeSize 720 on a 1080-wide screen: names defined in both images.ini files
				// take the 1080 values, the rest keep the 720 ones.
				imageProps.putAll(sysImageProMap);
			}

			/* system_size stytles */
			String sysStyleFilePath = themeDir + File.separator + String.valueOf(defaultSize) + File.separator + "layout" + File.separator + "styles.ini";
			Map<String, Properties> sysStyleProMap = readProperties(sysStyleFilePath, ResourceSource.RES_TYPE_ASSETS);
			if (sysStyleProMap != null) {
				styles.putAll(sysStyleProMap);
			}
		}
		/* cache */
		styleCache = new HashMap<String, ThemeStyle>();
		imageCache = new HashMap<String, ThemeBitmap>();
		/* words */
		String wordsFilePath = ThemeConfig.folderName + File.separator + ThemeConfig.getDefaultName() + File.separator + "words.ini";
		this.wordsConfig = readProperties(wordsFilePath, ResourceSource.RES_TYPE_ASSETS);
		return true;
	}

	private Map<String, Properties> readProperties(String filePath,ResourceSource resType) {
		// An empty path yields null without calling the parser.
		return TextUtils.isEmpty(filePath) ? null : ThemeFileParser.parseThemeFile(new DefaultThemeFileFinder(), context, filePath,resType);
	}

	@Override
	public ThemeInfo getConfig() {
		return themeInfo;
	}

	public Drawable getImage(String imageName, Orientation orientation) {
		if (!TextUtils.isEmpty(imageName)) {
			boolean landscape = (orientation == Orientation.LANDSCAPE);
			if (imageCache != null) {
				// ThemeBitmap descriptors are cached per name only, built once from the images.ini
				// section and given both resolution folders and sizes.
				ThemeBitmap themeBitmap = imageCache.get(imageName);
				if (themeBitmap == null) {
					themeBitmap = ThemeBitmap.fromProperties(imageProps.get(imageName));
					if (themeBitmap != null) {
						themeBitmap.setResolutionPaths(currentDirPath, systemDirPath,themeSize,defaultSize);
						imageCache.put(imageName, themeBitmap);
					}
				}
				if (themeBitmap != null) {
					// Bitmaps marked needsCache share drawables through the process-wide
					// DrawableCache keyed by name and orientation, so portrait and landscape
					// copies are held apart; other bitmaps are rebuilt by getDrawable2 on every
					// call.
					if (themeBitmap.needsCache()) {
						Drawable drawable = DrawableCache.getInstance().getDrawable(imageName, orientation);
						ViaFlyLogger.logDebug("jdoe","getImage imageName = "+imageName);
						if (drawable == null) {
							ViaFlyLogger.logDebug("jdoe","getImage imageName = "+imageName+" not in cache");
							drawable = themeBitmap.getDrawable2(context, landscape,resType);
							DrawableCache.getInstance().putDrawable(imageName, drawable, orientation);
						}
						return drawable;
					} else {
						return themeBitmap.getDrawable2(context, landscape,resType);
					}
				}
			}
		}
		return null;
	}

	@Override
	public ThemeStyle getEntry(String styleName, Orientation orientation) {
		// Styles are served only for non-landscape lookups, LANDSCAPE returns null. A style is
		// built from its styles.ini section together with the color table and cached after it is
		// built.
		if (!TextUtils.isEmpty(styleName) && (Orientation.LANDSCAPE != orientation) && (styleCache != null)) {
			ThemeStyle themeStyle = styleCache.get(styleName);
			if (themeStyle == null) {
				themeStyle = ThemeStyle.fromProperties(colorProps, styles.get(styleName));
				styleCache.put(styleName, themeStyle);
			}
			return themeStyle;
		} else {
			return null;
		}
	}

	@Override
	public int getColor(String colorName, Orientation orientation) {
		// -1 is returned when the table, the name or its entry is missing or Color.parseColor
		// rejects the text; as an ARGB int that is opaque white.
		int color = -1;
		if((null != colorProps) && !colorProps.isEmpty() && !TextUtils.isEmpty(colorName)) {
			try {
				String colorStr = colorProps.getProperty(colorName);
				if(!TextUtils.isEmpty(colorStr)) {
					color = Color.parseColor(colorStr);
				}
			} catch (Exception e) {
				Log.e("skin_ResourceLoader1st", "colorName = " + colorName, e);
			}
		}
		return color;
	}

	private Drawable getStateDrawable(Properties stateProperties, ViewState state, Orientation orientation){
		Drawable drawable = null;
		if(stateProperties != null && state != null) {
			// The property key is the enum constant name, e.g. PRESSED=image.btn_pressed. Only
			// image and color prefixes, matched case-insensitively, are resolved here; anything
			// else gives null.
			String stateValue = stateProperties.getProperty(state.toString());
			if(!TextUtils.isEmpty(stateValue)) {
				String[] strings = stateValue.split("\\.");
				if (strings != null && 2 == strings.length) {
					if (ResourceType.image.toString().equalsIgnoreCase(strings[0])) {
						drawable = getImage(strings[1], orientation);
					} else if (ResourceType.color.toString().equalsIgnoreCase(strings[0])) {
						int color = getColor(strings[1], orientation);
						drawable = new ColorDrawable(color);
                    }
				}
			}
		}
		return drawable;
	}

	@Override
	public EnumMap<ViewState, Drawable> getIconMap(String stateName, Orientation orientation) {
		if (null == stateListProps || TextUtils.isEmpty(stateName)) {
			return null;
		}
		// Always holds all four keys; a state with no usable entry, or a stateName with no
		// section, maps to null.
		EnumMap<ViewState, Drawable> iconMap = new EnumMap<ViewState, Drawable>(ViewState.class);
		Properties stateProperties = stateListProps.get(stateName);
		Drawable normalDrawable = getStateDrawable(stateProperties, ViewState.NORMAL, orientation);
		Drawable focusedDrawable = getStateDrawable(stateProperties, ViewState.FOCUSED, orientation);
		Drawable pressedDrawable = getStateDrawable(stateProperties, ViewState.PRESSED, orientation);
		Drawable disabledDrawable = getStateDrawable(stateProperties, ViewState.DISABLED, orientation);
		iconMap.put(ViewState.NORMAL, normalDrawable);
		iconMap.put(ViewState.FOCUSED, focusedDrawable);
		iconMap.put(ViewState.PRESSED, pressedDrawable);
		iconMap.put(ViewState.DISABLED, disabledDrawable);
		return iconMap;
	}

	public StateListDrawable getStateListDrawable(String stateName, Orientation orientation) {
		StateListDrawable stateListDrawable = null;
		if ((null != stateListProps) && !stateListProps.isEmpty() && !TextUtils.isEmpty(stateName)) {
			Properties stateProperties = stateListProps.get(stateName);
			Drawable normalDrawable = getStateDrawable(stateProperties, ViewState.NORMAL, orientation);
			Drawable focusedDrawable = getStateDrawable(stateProperties, ViewState.FOCUSED, orientation);
			Drawable pressedDrawable = getStateDrawable(stateProperties, ViewState.PRESSED, orientation);
			Drawable disabledDrawable = getStateDrawable(stateProperties, ViewState.DISABLED, orientation);
			// The normal, focused and pressed drawables must all resolve for the plain state list;
			// otherwise all four checkable states must resolve, else null is returned.
			if (normalDrawable != null && focusedDrawable != null && pressedDrawable != null) {
				stateListDrawable = StateListMaker.createStateList(normalDrawable, pressedDrawable,disabledDrawable);
			} else {
				/* fall back to the checkable states */
				Drawable enabled_and_uncheckeDrawable = getStateDrawable(stateProperties,ViewState.ENABLED_AND_UNCHECKED,orientation);
				Drawable enabled_and_checkeDrawable = getStateDrawable(stateProperties, ViewState.ENABLED_AND_CHECKED,orientation);
				Drawable disabled_and_uncheckeDrawable = getStateDrawable(stateProperties, ViewState.DISABLED_AND_UNCHECKED,orientation);
				Drawable disabled_and_checkeDrawable = getStateDrawable(stateProperties, ViewState.DISABLED_AND_CHECKED,orientation);
				if (enabled_and_uncheckeDrawable != null && enabled_and_checkeDrawable !=null &&
						disabled_and_uncheckeDrawable !=null && disabled_and_checkeDrawable !=null) {
					stateListDrawable = StateListMaker.createCheckableStateList(enabled_and_uncheckeDrawable,
							enabled_and_checkeDrawable,disabled_and_uncheckeDrawable,disabled_and_checkeDrawable);
				}
			}
		}
		return stateListDrawable;
	}

	@Override
	public Drawable getDrawable(String resourceName, Orientation orientation) {
		Drawable drawable = null;
		if (!TextUtils.isEmpty(resourceName)) {
			// E.g. "stateList.send_btn" becomes getStateListDrawable("send_btn"); a name with no
			// dot or with extra dots splits into a count other than two and yields null.
			String[] strings = resourceName.split("\\.");
			if (strings != null && 2 == strings.length) {
				if (ResourceType.color.toString().equalsIgnoreCase(strings[0])) {
					int color = getColor(strings[1], orientation);
					drawable = new ColorDrawable(color);
				} else if (ResourceType.image.toString().equalsIgnoreCase(strings[0])) {
					drawable = getImage(strings[1], orientation);
				} else if (ResourceType.stateList.toString().equalsIgnoreCase(strings[0])) {
					drawable = getStateListDrawable(strings[1], orientation);
				}
			}
		}
		return drawable;
	}
}
