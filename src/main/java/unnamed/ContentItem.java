/*
 * Holds one prompt entry built from string fields. The end time is turned into a long by
 * DateHelper.parseDayEndTime, and the read flag is turned into an int.
 */
package unnamed;

import com.iflytek.yd.util.StringUtil;
import com.iflytek.yd.util.system.DateHelper;

import java.io.Serializable;

public class ContentItem implements Serializable{
	
	private String content;// 提示显示内容
	private String type;//显示类型
	
	private String itemId;
	private String showId;
	
	private long endTime;// 显示结束时间
	
	private int readFlag;//是否本地读取到了
	
	/**
	 * The argument order differs from the field order: the id comes second and the type third. If
	 * readFlag is null, the flag stays 1; otherwise it is parsed with StringUtil.parseInt.
	 */
	public ContentItem(String content, String id, String type, String showid, String endTime, String readFlag){
		this.content = content;
		itemId = id;
		this.type = type;
		showId = showid;
		this.endTime = DateHelper.parseDayEndTime(endTime);
		this.readFlag = 1;
		if(readFlag != null) {
			this.readFlag = StringUtil.parseInt(readFlag);
		}
		
	}
	
	public String toString(){
		return "Content:" + content + " ID:" + itemId + " Type:" + type
		        + " ShowID:" + showId 
		        + " EndTime:" + endTime + " ReadFlag:"+ readFlag;
	}
	
}
