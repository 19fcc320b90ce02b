/*
 * Gathers ContentItem entries into a serializable list and stamps its creation time when the
 * object is built.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ContentListInfo extends BasicInfo implements Serializable{
	
	private ArrayList<ContentItem> items;
	
	/**
	 * Set once, in milliseconds since the epoch, when the object is constructed.
	 */
	private long createTime = (new Date()).getTime();
	
	public void addItem(ContentItem item){
		// Null items are skipped, and the list stays null until the first real item arrives.
		if(item != null) {
			if(items == null) {
				items = new ArrayList<ContentItem>();
			}
			items.add(item);
		}
	}
}
