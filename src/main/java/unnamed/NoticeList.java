/*
 * Collects NoticeItem2 entries in a serializable list that exists from construction.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeList extends BasicInfo implements Serializable {
	private ArrayList<NoticeItem2> items = new ArrayList<NoticeItem2>();

    /**
     * Unlike the other list classes, it takes null items too.
     */
    public void addItem(NoticeItem2 item){
    	items.add(item);
    }
    
    @Override
	public String toString(){
		return "NoticeInfo"+" [mItemList=" + items + "]";
	}
}
