package com.iflytek.yd.business.operation.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * Plain data holder for one notice. Every field is a String, a primitive or a boolean, so default
 * Java serialization carries the whole state. Time fields are epoch milliseconds, since formatTime
 * passes them straight to SimpleDateFormat.
 */
public class NoticeItem implements Serializable{

	private String msgId;			//信息ID号
	private String typeId;			//弹窗类型
	private String actionId;		//弹窗动作
	private String prompt;			//点击提示语
	private String openUrl;			//Web访问链接
	private String downUrl;			//下载链接
	private String extend;			//扩充字段
	private String searchText;		//搜索文本
	private String showId;			//展示Id
	private String picUrl;			//图片加载url
	private String btContent;		//按钮内容
	private String title;			//标题
	private String localPicUrl;		//本地图片url
	private String focus;			//类别引用
	private String subFocus;		//子类别引用
	private String noticeBarTitle;	//提示条上显示的提示语
	
	/**
	 * Only values above zero count as speaking; see isSpeak.
	 */
	private int speakFlag = 0;		//是否播报
	
	private long startTime = 0;		//弹窗开始时间
	private long endTime = 0;		//弹窗结束时间
	
	private boolean read = false;		//是否阅读
	
	/**
	 * Defaults to 1, unlike the other numeric fields, which start at 0.
	 */
	private int displayCount = 1;	//展示次数
	private long displayStartTime = 0;	//展示开始时间
	private long displayEndTime = 0;	//展示结束时间
	private long displayAlarmTime = 0;	//展示时间间隔
	
	private long receiveTime = 0;	//接收时间
	
	private boolean closeFlag = false;	//是否关闭
	
	/**
	 * @return 关闭标识
	 */
	public boolean isCloseFlag() {
		return closeFlag;
	}
	
	/**
	 * @param closeFlag 设置关闭标识
	 */
	public void setCloseFlag(boolean closeFlag) {
		this.closeFlag = closeFlag;
	}
	
	/**
	 * @return 获取消息接收时间
	 */
	public long getReceiveTime() {
		return receiveTime;
	}
	
	/**
	 * @param receiveTime 设置消息接收时间
	 */
	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}
	
	/**
	 * @return 获取消息展示次数
	 */
	public int getDisplayCount() {
		return displayCount;
	}
	
	/**
	 * @param displayCount 设置消息展示次数
	 */
	public void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}
	
	/**
	 * @return 获取消息显示开始时间
	 */
	public long getDisplayStartTime() {
		return displayStartTime;
	}
	
	/**
	 * @param displayStartTime 设置消息的显示开始时间
	 */
	public void setDisplayStartTime(long displayStartTime) {
		this.displayStartTime = displayStartTime;
	}
	
	/**
	 * @return 获取消息显示结束时间
	 */
	public long getDisplayEndTime() {
		return displayEndTime;
	}
	
	/**
	 * @param displayEndTime 设置消息的显示结束时间
	 */
	public void setDisplayEndTime(long displayEndTime) {
		this.displayEndTime = displayEndTime;
	}
	
	/**
	 * @return 获取消息显示时间间隔
	 */
	public long getDisplayAlarmTime() {
		return displayAlarmTime;
	}
	
	/**
	 * @param displayAlarmTime 设置消息的显示时间间隔
	 */
	public void setDisplayAlarmTime(long displayAlarmTime) {
		this.displayAlarmTime = displayAlarmTime;
	}
	
	/**
	 * @param startTime 设置起始时间
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * @return 获取起始时间
	 */
	public long getStartTime() {
		return startTime;
	}
	
	/**
	 * @param endTime 设置结束时间
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * @return 获取结束时间
	 */
	public long getEndTime() {
		return endTime;
	}
	
	/**
	 * @param msgId 设置msgId
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	/**
	 * @return 获取msgId
	 */
	public String getMsgId() {
		return msgId;
	}
	
	/**
	 * @param typeId 设置类型Id
	 */
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	/**
	 * @return 获取typeId
	 */
	public String getTypeId() {
		return typeId;
	}
	
	/**
	 * @param actionId 设置动作Id
	 */
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	
	/**
	 * @return 获取ActionId
	 */
	public String getActionId() {
		return actionId;
	}
	
	/**
	 * @param prompt 设置提示语
	 */
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	
	/**
	 * @return 获取提示语
	 */
	public String getPrompt() {
		return prompt;
	}
	
	/**
	 * @param openUrl 设置Url
	 */
	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}
	
	/**
	 * @return 获取Url
	 */
	public String getOpenUrl() {
		return openUrl;
	}
	
	/**
	 * @param downUrl 设置下载链接
	 */
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	
	/**
	 * @return 获取下载链接
	 */
	public String getDownUrl() {
		return downUrl;
	}
	
	/**
	 * @param extend 设置扩充字段
	 */
	public void setExtend(String extend) {
		this.extend = extend;
	}
	
	/**
	 * @return 获取扩充字段
	 */
	public String getExtend() {
		return extend;
	}
	
	/**
	 * @return 获取展示id
	 */
	public String getShowID() {
		// The accessor names use "ShowID" while the field is showId, so bean-style reflection sees
		// a property named showID, not showId.
		return showId;
	}

	/**
	 * @param showID 设置展示id
	 */
	public void setShowID(String showID) {
		this.showId = showID;
	}
	
	/**
	 * @return searchText
	 */
	public String getSearchText() {
		return searchText;
	}

	/**
	 * @param searchText 设置搜索文本
	 */
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
	
	/**
	 * @param bRead 是否阅读
	 */
	public void setRead(boolean bRead) {
		this.read = bRead;
	}

	/**
	 * @return 是否阅读
	 */
	public boolean isRead() {
		return read;
	}
	
	/**
	 * @param picUrl 设置图片Url
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	/**
	 * @return 获取图片Url
	 */
	public String getPicUrl() {
		return picUrl;
	}
	
	/**
	 * @param btContent 设置按钮内容
	 */
	public void setBtContent(String btContent) {
		this.btContent = btContent;
	}
	
	/**
	 * @return 获取按钮内容
	 */
	public String getBtContent() {
		return btContent;
	}
	
	/**
	 * @param speakFlag 设置播报标志
	 */
	public void setSpeakFlag(int speakFlag) {
		this.speakFlag = speakFlag;
	}
	
	/**
	 * @return 是否播报
	 */
	public boolean isSpeak() {
		// Any positive flag means true, so 1 or 5 give true and 0 or -1 give false. The raw int
		// has no getter and appears only in toString.
		return speakFlag>0;
	}
	
	/**
	 * @param title 设置标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * @return 获取标题
	 */
	public String getTitle() {
		return title;
	}
	
	
	/**
	 * @param localPicUrl 设置图片url
	 */
	public void setLocalPicUrl(String localPicUrl) {
		this.localPicUrl = localPicUrl;
	}

	/**
	 * @return 获取图片url
	 */
	public String getLocalPicUrl() {
		return localPicUrl;
	}

	
	/**
	 * @return 类别引用
	 */
	public String getFocus() {
		return focus;
	}

	
	/**
	 * @param focus 类别引用
	 */
	public void setFocus(String focus) {
		this.focus = focus;
	}

	
	/**
	 * @return 子类别引用
	 */
	public String getSubFocus() {
		return subFocus;
	}

	
	/**
	 * @param subFocus 子类别引用
	 */
	public void setSubFocus(String subFocus) {
		this.subFocus = subFocus;
	}

	
	/**
	 * @param noticeBarTitle the noticeBarTitle to set
	 */
	public void setNoticeBarTitle(String noticeBarTitle) {
		this.noticeBarTitle = noticeBarTitle;
	}

	
	/**
	 * @return the noticeBarTitle
	 */
	public String getNoticeBarTitle() {
		return noticeBarTitle;
	}





	/**
	 * Times of zero or below, including the 0 default of unset fields, give an empty string
	 * instead of a 1970 date. A new SimpleDateFormat is built on each call because instances are
	 * not thread-safe. Output uses the JVM default time zone. Example: 0 gives "".
	 */
	private static String formatTime(long time) {
		String string = "";
		if (time > 0) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The long is boxed to Long, which DateFormat.format(Object) reads as
				// milliseconds.
				string = sdf.format(time);
			} catch (Exception e) {
				// A formatting failure falls back to empty text, so toString still completes.
				string = "";
				e.printStackTrace();
			}
		}
		return string;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Labels keep an "m" prefix and do not always match field names; read prints as mReadFlag.
		// The raw speakFlag value is printed, not isSpeak().
		return "NoticeItem [mMsgId=" + msgId + ", mTypeId=" + typeId
				+ ", mActionId=" + actionId + ", mPrompt=" + prompt
				+ ", mOpenUrl=" + openUrl + ", mDownUrl=" + downUrl
				+ ", mExtend=" + extend + ", mStartTime="
				+ formatTime(startTime) + ", mEndTime=" + formatTime(endTime)
				+ ", mSearchText = " + searchText
				+ ", mShowID=" + showId + ", mReadFlag=" + read + ", mPicUrl="
				+ picUrl + ", mBtContent=" + btContent + ", mSpeakFlag="
				+ speakFlag + ", mTitle=" + title + ", mDisplayCount="
				+ displayCount + ", mDisplayStartTime="
				+ formatTime(displayStartTime) + ", mDisplayEndTime="
				+ formatTime(displayEndTime) + ", mDisplayAlarmTime="
				+ formatTime(displayAlarmTime) + ", mReceiveTime="
				+ formatTime(receiveTime) + ", mLocalPicUrl="
				+ localPicUrl + ", mCloseFlag="
				+ closeFlag + ", mNoticeBarTitle=" + noticeBarTitle + "]";
	}
	
	
}
