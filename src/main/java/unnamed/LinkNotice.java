/*
 * Holds a single link notice: a time string, a title and a link URL, all set through setters.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;

public class LinkNotice extends BasicInfo{
	private String time;
	private String title;
	private String linkUrl;
	
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
