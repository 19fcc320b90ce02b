/*
 * Holds a feed list time string plus FeedItem entries added one at a time.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;

import java.util.ArrayList;

public class FeedListInfo extends BasicInfo{
	private String time;
	private ArrayList<FeedItem> items;
	
	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * Skips null items and creates the list lazily, so it is null until the first add.
	 */
	public void addItem(FeedItem item){
		if(item != null) {
			if(items == null) {
				items = new ArrayList<FeedItem>();
			}
			items.add(item);
		}
	}
}
