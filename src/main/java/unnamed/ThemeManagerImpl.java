/*
 * Loads one theme at a time and answers resource queries through the SkinResource of the last
 * theme that loaded successfully. loadTheme2 skips reloading when the directory and source match
 * the current theme, and reapplies the previous theme when a switch fails. applyTheme builds a
 * fresh loader and swaps it in only on success. Until then, queries keep using the old theme, or
 * return 0 or null if no theme has loaded yet.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.EnumMap;

final class ThemeManagerImpl implements SkinLoader {

	private SkinResource resourceLoader;

	@Override
	public synchronized boolean loadTheme2(Context context, String themeDir,
			ResourceSource resType) {
		ViaFlyLogger.logDebug("ThemeManagerImpl", "loadTheme(context = " + context + ", themeDir = " + themeDir + ", resType = " + resType);
		boolean successed;
		// A null context or empty directory fails without touching the current theme.
		if (context != null && !TextUtils.isEmpty(themeDir)) {
			if (resourceLoader == null) {
				successed = applyTheme(context, themeDir, resType);
			} else {
				// 切换皮肤时参数和上次相同则不执行任何操作
				ThemeInfo currentThemeInfo = getConfig();
				String oldThemeDir = currentThemeInfo.getThemeDir();
				ResourceSource oldResType = currentThemeInfo.getResType();
				if (!themeDir.equals(oldThemeDir) || resType != oldResType) {
					successed = applyTheme(context, themeDir, resType);
					if (!successed) {
						// 皮肤应用失败，则需要加载当前的皮肤，恢复现场
						applyTheme(context, oldThemeDir, oldResType);
					}
				} else {
					successed = true;
				}
			}
		} else {
			successed = false;
		}
		
		return successed;
	}

	private synchronized boolean applyTheme(Context context, String themeDir,
			ResourceSource resType) {
		boolean result = false;
		SkinResource resLoader = new ThemeResourceLoader(context, themeDir,
				resType);
		ThemeInfo themeInfo = resLoader.loadThemeInfo2();
		// Only valid info at RES_LEVEL_SINGLE is accepted, which per ThemeInfo means a version
		// from 3.1 up to below 3.2. The drawable cache is emptied before loading, so images cached
		// for the previous theme are not returned under the same keys for the new one.
		if (themeInfo != null && themeInfo.isValid()
				&& themeInfo.getResolutionLevel() == ThemeInfo.RES_LEVEL_SINGLE
				) {
			DrawableCache.getInstance().clear();
			result = resLoader.loadResources();
		}

		if (result) {
			this.resourceLoader = resLoader;
		}
		return result;
	}

	@Override
	public int getColor(String resId, Orientation orientation) {
		return (resourceLoader != null) ? resourceLoader.getColor(resId,
				orientation) : 0;
	}

	@Override
	public ThemeStyle getEntry(String styleId, Orientation orientation) {
		return (resourceLoader != null) ? resourceLoader.getEntry(styleId,
				orientation) : null;
	}

	@Override
	public EnumMap<ViewState, Drawable> getIconMap(String resId,
			Orientation orientation) {
		return (resourceLoader != null) ? resourceLoader.getIconMap(resId,
				orientation) : null;
	}

	@Override
	public Drawable getDrawable(String resId, Orientation orientation) {
		return (resourceLoader != null) ? resourceLoader.getDrawable(resId,
				orientation) : null;
	}

	@Override
	public ThemeInfo getConfig() {
		return (resourceLoader != null) ? resourceLoader.getConfig() : null;
	}
}
