/*
 * Supplies a non-clickable text row to the settings list. Its only state is the text set through
 * setEmptyText.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.translate.R;

/**
 * 不可点击的分组标题或空白分隔行。同一个对象可以加入列表多次，每次取视图都新建一行。
 */
public class EmptySettingItem extends SettingItem {

	private CharSequence emptyText;

	public EmptySettingItem(Context context) {
		super(context);
	}

	public void setEmptyText(CharSequence text) {
		emptyText = text;
	}

	@Override
	public View getView() {
		// The layout's root must be a TextView for this cast. setEmptyText affects only rows
		// created after it, since earlier views are not kept.
		TextView view = (TextView) LayoutInflater.from(context).inflate(
				R.layout.setting_empty_item, null);
		view.setText(emptyText);
		return view;
	}
}
