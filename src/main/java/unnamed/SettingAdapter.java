/*
 * Adapter for a settings list whose rows are SettingItem objects, kept in the order they are
 * added; each row's view comes straight from its item.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置列表的adapter，每一行由一个SettingItem提供视图。
 */
public class SettingAdapter extends BaseAdapter {

	private List<SettingItem> items = new ArrayList<SettingItem>();

	public void addItem(SettingItem item) {
		// notifyDataSetChanged makes an attached list redraw so the new row shows.
		items.add(item);
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items.get(position).getView();
	}
}
