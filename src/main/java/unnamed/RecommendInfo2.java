/*
 * Holds one recommendation: a time, name, title, logo URL, summary, and link text and URL, all as
 * strings set through setters.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;

public class RecommendInfo2 extends BasicInfo{
	private String time;
	private String name;
	private String title;
	private String logoUrl;
	private String summary;
	private String linkText;
	private String linkUrl;
	
	public void setTime(String time) {
		this.time = time;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
