/*
 * Serializable bean for one notice message: its texts, links, message, type and action ids, and
 * several time windows in milliseconds. All fields are set through setters except isSeen,
 * localPicUrl and closeFlag, which keep their defaults here; msgId is the only field with a
 * getter. toString prints every field and sends the six time values through formatTime, so unset
 * times show as empty text.
 */
package unnamed;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class NoticeItem2 implements Serializable {
	private String picUrl;// 图片URL
	private String btContent;// 按钮的显示内容
	private String openUrl;// 打开的URL
	private String downUrl;// 下载URL
	/**
	 * A value of 0 means not set; formatTime prints nothing for it.
	 */
	private long startTime = 0;// 显示开始时间
	private long endTime = 0;// 显示结束时间
	private int speakFlag;// 是否语音播报
	private String title;// 消息标题
	private String prompt;// 提示显示内容
	private String extend;// 扩展字段

	private String msgId;//消息id
	private String typeId;//消息类型
	private String actionId;//操作类型
	
	private String showId;// 显示循环ID
	private boolean isSeen = false;// 是否已经读取过了

	private String localPicUrl;// 图片的本地路径

	/**
	 * Starts at 1 rather than 0 until setDisplayCount changes it.
	 */
	private int displayCount = 1;// 显示次数
	/**
	 * Like the other display times below, this stays 0 until set, and 0 prints as empty.
	 */
	private long displayStartTime = 0;// 显示开始时间
	private long displayEndTime = 0;// 显示结束时间
	private long displayAlarmTime = 0;// 提醒时间
	private long receiveTime = 0;// 接收时间

	private String audioLength;// 语音长度

	private String searchText;

	private boolean closeFlag = false;

	private String focus;

	private String subFocus;

	private String noticeBarTitle;

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	
	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String mMsgId) {
		this.msgId = mMsgId;
	}

	public void setPrompt(String mPrompt) {
		this.prompt = mPrompt;
	}

	public void setOpenUrl(String mOpenUrl) {
		this.openUrl = mOpenUrl;
	}

	public void setDownUrl(String mDownUrl) {
		this.downUrl = mDownUrl;
	}

	public void setExtend(String mExtend) {
		this.extend = mExtend;
	}

	/**
	 * Takes milliseconds since the epoch, because formatTime formats the value as a millisecond
	 * timestamp.
	 */
	public void setStartTime(long mStartTime) {
		this.startTime = mStartTime;
	}

	public void setEndTime(long mEndTime) {
		this.endTime = mEndTime;
	}

	public void setSearchText(String mSearchText) {
		this.searchText = mSearchText;
	}

	public void setShowId(String showID) {
		this.showId = showID;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setBtContent(String btContent) {
		this.btContent = btContent;
	}

	/**
	 * Takes an int flag rather than a boolean and stores it unchanged.
	 */
	public void setSpeakFlag(int isSpeak) {
		this.speakFlag = isSpeak;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}

	public void setDisplayStartTime(long displayStartTime) {
		this.displayStartTime = displayStartTime;
	}

	public void setDisplayEndTime(long displayEndTime) {
		this.displayEndTime = displayEndTime;
	}

	public void setDisplayAlarmTime(long displayAlarmTime) {
		this.displayAlarmTime = displayAlarmTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setFocus(String mFocus) {
		this.focus = mFocus;
	}

	public void setSubFocus(String subfocus) {
		this.subFocus = subfocus;
	}

	/**
	 * Returns an empty string for 0 or negative input; otherwise it formats the milliseconds as
	 * yyyy-MM-dd HH:mm:ss in the default time zone.
	 */
	private String formatTime(long millTime) {
		String result = "";
		if (millTime > 0) {
			try {
				// A new formatter is made on each call, so no SimpleDateFormat instance is shared,
				// since that class is not thread-safe. Formatting a long works because
				// DateFormat.format accepts a Number as milliseconds.
				result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(millTime);
			} catch (Exception e) {
				// If formatting fails, the result falls back to empty, so toString still finishes.
				result = "";
				e.printStackTrace();
			}
		}
		return result;
	}

	public void setAudioLength(String audioLength) {
		this.audioLength = audioLength;
	}

	public void setNoticeBarTitle(String pNoticeBarTitle) {
		this.noticeBarTitle = pNoticeBarTitle;
	}

	/**
	 * Labels each field with an m-prefixed name. The start, end, display, alarm and receive times
	 * are shown as formatted dates, not raw numbers.
	 */
	@Override
	public String toString() {
		return "NoticeItem [mMsgId=" + msgId + ", mTypeId=" + typeId + ", mActionId=" + actionId
				+ ", mPrompt=" + prompt + ", mOpenUrl=" + openUrl
				+ ", mDownUrl=" + downUrl + ", mExtend=" + extend
				+ ", mStartTime=" + formatTime(startTime) + ", mEndTime="
				+ formatTime(endTime) + ", mSearchText = "
				+ searchText + ", mShowID=" + showId
				+ ", mIsSeen=" + isSeen + ", mPicUrl=" + picUrl
				+ ", mBtContent=" + btContent + ", mSpeakFlag="
				+ speakFlag + ", mTitle=" + title + ", mDisplayCount="
				+ displayCount + ", mDisplayStartTime="
				+ formatTime(displayStartTime) + ", mDisplayEndTime="
				+ formatTime(displayEndTime) + ", mDisplayAlarmTime="
				+ formatTime(displayAlarmTime) + ", mReceiveTime="
				+ formatTime(receiveTime) + ", mLocalPicUrl=" + localPicUrl
				+ ", mAudioLength=" + audioLength + ", mCloseFlag="
				+ closeFlag + ", mNoticeBarTitle=" + noticeBarTitle
				+ "]";
	}
}
