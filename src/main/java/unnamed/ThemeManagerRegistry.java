/*
 * Hands out one lazily created ThemeManagerImpl per theme group id through a process-wide
 * singleton. Access is synchronized, so concurrent callers receive the same instance for the same
 * id.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public final class ThemeManagerRegistry {
	private HashMap<String, SkinLoader> managers;

	private ThemeManagerRegistry() {
		managers = new HashMap<String, SkinLoader>();
	}

	private static final class Holder {
		static ThemeManagerRegistry INSTANCE = new ThemeManagerRegistry();
	}

	public static ThemeManagerRegistry getInstance() {
		return Holder.INSTANCE;
	}

	public synchronized SkinLoader getThemeManager(String themeGroupId) {
		// A null or empty id maps to "main", the group GlobalThemeManager uses.
		themeGroupId = TextUtils.isEmpty(themeGroupId) ? "main"
				: themeGroupId;
		SkinLoader manager = managers.get(themeGroupId);
		if (manager == null) {
			manager = new ThemeManagerImpl();
			managers.put(themeGroupId, manager);
		}
		return manager;
	}
}
