/*
 * Keeps a process-wide, weak-keyed map from image name plus orientation to a loaded Drawable,
 * shared through a lazily created singleton. Entries are stored only for a non-empty name and a
 * non-null drawable, and clear() empties the map when a new theme is applied.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.WeakHashMap;

final class DrawableCache {
	private WeakHashMap<String, Drawable> cache = new WeakHashMap<String, Drawable>();

	private DrawableCache() {
	}

	private static final class Holder {
		static DrawableCache INSTANCE = new DrawableCache();
	}

	public static DrawableCache getInstance() {
		return Holder.INSTANCE;
	}

	public Drawable getDrawable(String imgName, Orientation orientation) {
		return cache.get(buildKey(imgName, orientation));
	}

	public void putDrawable(String imgName, Drawable bitmap,
			Orientation orientation) {
		if (!TextUtils.isEmpty(imgName) && bitmap != null) {
			cache.put(buildKey(imgName, orientation), bitmap);
		}
	}

	/**
	 * A null orientation is keyed as UNDEFINE, so "btn" with a null orientation gives "btn"
	 * followed by UNDEFINE's ordinal.
	 */
	private static String buildKey(String imgName, Orientation orientation) {
		return imgName
				+ ((orientation == null) ? Orientation.UNDEFINE : orientation)
						.ordinal();
	}

	public void clear() {
		cache.clear();
	}
}
