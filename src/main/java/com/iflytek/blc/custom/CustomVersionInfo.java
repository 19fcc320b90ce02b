/*
 * Holds seven string fields as a serializable value object. It can be built empty and filled
 * through setters, or built in one step with the seven-argument constructor. Equality and hashing
 * both cover all seven fields, so equal objects always have equal hash codes.
 */
package com.iflytek.blc.custom;

import java.io.Serializable;

/**
 * 定制版本显示内容
 *
 */

public class CustomVersionInfo implements Serializable{
	
	/**
	 * Any of these fields may be null. The equals, hashCode and toString methods each handle a
	 * null field without throwing.
	 */
	private String time;
	private String downfromName;
	private String topTitle;
	private String logoUrl;
	private String downfromDesc;
	private String hrefText;
	private String linkUrl;
	
	public CustomVersionInfo() {
		super();
	}

	/**
	 * Every argument is a String, so the compiler cannot catch swapped arguments. The order is
	 * time, downfromName, topTitle, logoUrl, downfromDesc, hrefText, linkUrl.
	 */
	public CustomVersionInfo(String time, String downfromName,
			String topTitle, String logoUrl, String downfromDesc,
			String hrefText, String linkUrl) {
		this.time = time;
		this.downfromName = downfromName;
		this.topTitle = topTitle;
		this.logoUrl = logoUrl;
		this.downfromDesc = downfromDesc;
		this.hrefText = hrefText;
		this.linkUrl = linkUrl;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because this compares exact runtime classes, an instance of a subclass is never equal to
		// a base instance, even if all fields match.
		if (getClass() != obj.getClass())
			return false;
		CustomVersionInfo other = (CustomVersionInfo) obj;
		// Each field is checked the same way: a null matches only null, and anything else is
		// compared with String.equals. The first mismatch returns false.
		if (downfromDesc == null) {
			if (other.downfromDesc != null)
				return false;
		} else if (!downfromDesc.equals(other.downfromDesc))
			return false;
		if (downfromName == null) {
			if (other.downfromName != null)
				return false;
		} else if (!downfromName.equals(other.downfromName))
			return false;
		if (hrefText == null) {
			if (other.hrefText != null)
				return false;
		} else if (!hrefText.equals(other.hrefText))
			return false;
		if (linkUrl == null) {
			if (other.linkUrl != null)
				return false;
		} else if (!linkUrl.equals(other.linkUrl))
			return false;
		if (logoUrl == null) {
			if (other.logoUrl != null)
				return false;
		} else if (!logoUrl.equals(other.logoUrl))
			return false;
		if (time == null) {
			if (other.time != null)
				return false;
		} else if (!time.equals(other.time))
			return false;
		if (topTitle == null) {
			if (other.topTitle != null)
				return false;
		} else if (!topTitle.equals(other.topTitle))
			return false;
		return true;
	}

	public String getDownfromDesc() {
		return downfromDesc;
	}

	public String getDownfromName() {
		return downfromName;
	}

	public String getHrefText() {
		return hrefText;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getTime() {
		return time;
	}

	public String getTopTitle() {
		return topTitle;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The fields are folded in with multiplier 31, and a null field adds 0. When all seven
		// fields are null, the result is 31^7 = 27512614111, which wraps in int to 1742810335.
		result = prime * result + ((downfromDesc == null) ? 0 : downfromDesc.hashCode());
		result = prime * result + ((downfromName == null) ? 0 : downfromName.hashCode());
		result = prime * result + ((hrefText == null) ? 0 : hrefText.hashCode());
		result = prime * result + ((linkUrl == null) ? 0 : linkUrl.hashCode());
		result = prime * result + ((logoUrl == null) ? 0 : logoUrl.hashCode());
		result = prime * result + ((time == null) ? 0 : time.hashCode());
		result = prime * result + ((topTitle == null) ? 0 : topTitle.hashCode());
		return result;
	}

	public void setDownfromDesc(String downfromDesc) {
		this.downfromDesc = downfromDesc;
	}

	public void setDownfromName(String downfromName) {
		this.downfromName = downfromName;
	}

	public void setHrefText(String hrefText) {
		this.hrefText = hrefText;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTopTitle(String topTitle) {
		this.topTitle = topTitle;
	}

	@Override
	public String toString() {
		// Fields appear in declaration order, and a null field prints as "null".
		return "CustomVersionInfo [time=" + time + ", downfromName="
				+ downfromName + ", topTitle=" + topTitle + ", logoUrl="
				+ logoUrl + ", downfromDesc=" + downfromDesc + ", hrefText="
				+ hrefText + ", linkUrl=" + linkUrl + "]";
	}
	
}
