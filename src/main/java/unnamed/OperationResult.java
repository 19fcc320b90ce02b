/*
 * Result object holding session ids, user and ad texts, update details and messages.
 */
package unnamed;

import com.iflytek.yd.business.operation.interfaces.OperationInfo;

public class OperationResult implements OperationInfo{
	
	/**
	 * sid, uid, updateType and info are the four fields that have getters; the rest can only be
	 * written.
	 */
	private String sid;
	private String uid;
	private String userInfo;
	private String adsTitle;
	private String adsContent;
	/**
	 * The update kind as an UpdateType2 value; it is the only field here that is not a String.
	 */
	private UpdateType2 updateType;
	private String updateInfo;
	private String detail;
	/**
	 * Set separately from updateInfo and detail; nothing here ties them together.
	 */
	private String updateVersion;	// 最新版本信息
	/**
	 * The setter takes downloadURL but stores it under downloadUrl.
	 */
	private String downloadUrl;		// 升级的下载地址
	private String sysMessage;
	private String info;
	
	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public void setAdsTitle(String adsTitle) {
		this.adsTitle = adsTitle;
	}

	public void setAdsContent(String adsContent) {
		this.adsContent = adsContent;
	}

	public UpdateType2 getUpdateType() {
		return updateType;
	}

	public void setUpdateType(UpdateType2 updateType) {
		this.updateType = updateType;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	public void setDownloadUrl(String downloadURL) {
		this.downloadUrl = downloadURL;
	}
	
	public void setSysMessage(String sysMessage) {
		this.sysMessage = sysMessage;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
