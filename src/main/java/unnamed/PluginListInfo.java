/*
 * Holds a plugin list: a total count and PluginInfo entries added one at a time.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;

import java.util.ArrayList;
import java.util.List;

public class PluginListInfo extends BasicInfo{
	private int total;
	private List<PluginInfo> items;
	/**
	 * Stored as given; it is not derived from the number of items added.
	 */
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * Null items are skipped, and the list is created lazily on the first add.
	 */
	public void addItem(PluginInfo item){
		if(item != null) {
			if(items == null) {
				items = new ArrayList<PluginInfo>();
			}
			items.add(item);
		}
	}
}
