/*
 * Adapts a caller-owned list of NavigationItem to a ListView, one text row per item. The list is
 * held by reference, so changes show after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.translate.R;

import java.util.List;

/**
 * 场景分类列表的适配器，每行显示一个分类名称
 */
public class NavigationAdapter extends BaseAdapter {

	private List<NavigationItem> items;
	private LayoutInflater inflater;

	public NavigationAdapter(List<NavigationItem> items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no recycled view, and the layout's root must be
			// a TextView. The text is set on every call because a recycled row may have shown
			// another item.
			convertView = inflater.inflate(R.layout.navigation_item, null);
		}
		((TextView) convertView).setText(items.get(position).getText());
		return convertView;
	}
}
