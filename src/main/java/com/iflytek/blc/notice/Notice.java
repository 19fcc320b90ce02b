/*
 * Serializable holder for seven string fields plus a map of extra string pairs. The map starts as
 * an empty HashMap. The nine-argument constructor and setExtraInfo(String[], String[]) fill it
 * from parallel arrays, while setExtraInfo(Map) replaces it outright.
 */
package com.iflytek.blc.notice;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 公告信息
 *
 */
public class Notice implements Serializable {
	private String title;
	private String content;
	private String msgId;
	private String typeId;
	private String actionId;
	private String startTime; 
	private String endTime;
	/**
	 * getExtraInfo returns this map itself, so a caller's edits change the notice.
	 * setExtraInfo(Map) can also set it to null.
	 */
	private Map<String, String> extraInfo = new HashMap<String, String>();
	
	public Notice() {
		super();
	}

	public Notice(String title, String content, String msgId, String typeId,
			String actionId, String startTime, String endTime) {
		super();
		this.title = title;
		this.content = content;
		this.msgId = msgId;
		this.typeId = typeId;
		this.actionId = actionId;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public Notice(String title, String content, String msgId, String typeId,
			String actionId, String startTime, String endTime, String[] statKeys,
			String[] statValues) {
		super();
		this.title = title;
		this.content = content;
		this.msgId = msgId;
		this.typeId = typeId;
		this.actionId = actionId;
		this.startTime = startTime;
		this.endTime = endTime;
		// The strings are set first. Arrays that setExtraInfo rejects leave the map empty.
		setExtraInfo(statKeys, statValues);
	}

	public String getActionId() {
		return actionId;
	}

	public String getContent() {
		return content;
	}

	public String getEndTime() {
		return endTime;
	}

	public Map<String, String> getExtraInfo() {
		return extraInfo;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	public void setExtraInfo(Map<String, String> extraInfo) {
		this.extraInfo = extraInfo;
	}
	
	public void setExtraInfo(String[] statKeys, String[] statValues) {
		// Rejected input returns without touching the current map. For example, keys {"a","b"}
		// with values {"1"} keep the previous entries.
		if(null == statKeys || null == statValues || 0 == statKeys.length || 0 == statValues.length || statKeys.length != statValues.length) {
			return;
		}
		
		// This null check is needed because setExtraInfo(Map) may have stored null.
		if(null == extraInfo) {
			extraInfo = new HashMap<String, String>();
		}
		
		// Accepted arrays replace all previous entries instead of merging with them. A duplicate
		// key keeps the later value, so keys {"a","a"} with values {"1","2"} give a=2.
		extraInfo.clear();
		
		for(int i = 0; i < statKeys.length; ++i) {
			extraInfo.put(statKeys[i], statValues[i]);
		}
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	@Override
	public String toString() {
		// The extra map is printed first, then the seven strings.
		return "Notice [extraInfo=" + extraInfo + ", title=" + title
				+ ", content=" + content + ", msgId=" + msgId + ", typeId="
				+ typeId + ", actionId=" + actionId + ", startTime="
				+ startTime + ", endTime=" + endTime + "]";
	}

}
