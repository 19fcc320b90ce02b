/*
 * Base of one settings row: keeps a context and builds the row's view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 设置列表中的一行。SettingAdapter按位置取行的视图。
 */
public abstract class SettingItem {

	protected Context context;

	public SettingItem(Context context) {
		this.context = context;
	}

	public abstract View getView();
}
