/*
 * Holds one client update answer: an update type code plus six strings for message text, download
 * address, version, detail, third assistant and show id. An instance is either filled at once
 * through the seven-argument constructor, or starts from the no-argument default and is then
 * filled through setters. equals and hashCode both cover all seven fields, with each string
 * compared null-safely, so two instances with the same values act as the same key in hash
 * collections.
 */
package com.iflytek.blc.version;

import java.io.Serializable;

public class ClientUpdateInfo implements Serializable{
	
	/**
	 * Meant to hold one of the NoNeed, UserChoice, Force or Background codes (0 to 3) declared at
	 * the bottom; neither the setter nor the constructor checks the range.
	 */
	private int updateType;
	private String updateInfo;
	private String downloadUrl;
	private String updateVersion;
	private String updateDetail;
	private String thirdAssistant;
	private String showId;

	public ClientUpdateInfo(int updateType, String updateInfo, String downloadUrl, String updateVersion, String updateDetail, String thirdAssistant, String showId) {
		this.updateType = updateType;
		this.updateInfo = updateInfo;
		this.downloadUrl = downloadUrl;
		this.updateVersion = updateVersion;
		this.updateDetail = updateDetail;
		this.thirdAssistant = thirdAssistant;
		this.showId = showId;
	}

	/**
	 * Starts as NoNeed with every string non-null, so getters on a default instance return empty
	 * text rather than null; the seven-argument constructor gives no such guarantee and stores
	 * nulls as given.
	 */
	public ClientUpdateInfo() {
		super();
		this.updateType = NoNeed;
		this.updateInfo = "";
		this.downloadUrl = "";
		this.updateVersion = "";
		this.updateDetail = "";
		this.thirdAssistant = "";
		this.showId = "";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o) {
			return false;
		}
		// Because classes are compared rather than using instanceof, a subclass instance never
		// equals a ClientUpdateInfo, which keeps equality symmetric.
		if (getClass() != o.getClass()) {
			return false;
		}
		
		ClientUpdateInfo oinfo = (ClientUpdateInfo)o;
		// Each string field is matched the same way: two nulls match, a null against a non-null
		// fails, and otherwise String.equals decides; the first field that differs ends the check.
		if (null == downloadUrl) {
			if (null != oinfo.downloadUrl) {
				return false;
			}
		} else if (!downloadUrl.equals(oinfo.downloadUrl)) {
			return false;
		}

		if (null == showId) {
			if (null != oinfo.showId) {
				return false;
			}
		} else if (!showId.equals(oinfo.showId)) {
			return false;
		}
		
		if (null == thirdAssistant) {
			if (null != oinfo.thirdAssistant) {
				return false;
			}
		} else if (!thirdAssistant.equals(oinfo.thirdAssistant)) {
			return false;
		}
		
		if (null == updateDetail) {
			if (null != oinfo.updateDetail) {
				return false;
			}
		} else if (!updateDetail.equals(oinfo.updateDetail)) {
			return false;
		}
		
		if (null == updateInfo) {
			if (null != oinfo.updateInfo) {
				return false;
			}
		} else if (!updateInfo.equals(oinfo.updateInfo)) {
			return false;
		}
		
		if (updateType != oinfo.updateType) {
			return false;
		}
		
		if (null == updateVersion) {
			if (null != oinfo.updateVersion) {
				return false;
			}
		} else if (!updateVersion.equals(oinfo.updateVersion)) {
			return false;
		}
		
		return true;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getShowId() {
		return showId;
	}

	public String getThirdAssistant() {
		return thirdAssistant;
	}

	public String getUpdateDetail() {
		return updateDetail;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public int getUpdateType() {
		return updateType;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	/**
	 * Combines the same seven fields that equals checks, in a fixed order, with each null string
	 * counting as 0, so equal instances hash alike. Since the setters change these fields, an
	 * instance changed while it is stored in a HashSet or used as a HashMap key is no longer
	 * found.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((null == downloadUrl) ? 0 : downloadUrl.hashCode());
		result = prime * result + ((null == showId) ? 0 : showId.hashCode());
		result = prime * result + ((null == thirdAssistant) ? 0 : thirdAssistant.hashCode());
		result = prime * result + ((null == updateDetail) ? 0 : updateDetail.hashCode());
		result = prime * result + ((null == updateInfo) ? 0 : updateInfo.hashCode());
		// updateType is added as a plain int and then multiplied once more by 31, so two instances
		// that differ only by updateType 1 versus 2 differ in hash by exactly 31.
		result = prime * result + updateType;
		result = prime * result + ((null == updateVersion) ? 0 : updateVersion.hashCode());
		return result;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public void setThirdAssistant(String thirdAssistant) {
		this.thirdAssistant = thirdAssistant;
	}

	public void setUpdateDetail(String updateDetail) {
		this.updateDetail = updateDetail;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	@Override
	public String toString() {
		return "ClientUpdateInfo [updateType=" + updateType
				+ ", updateInfo=" + updateInfo + ", downloadUrl=" + downloadUrl
				+ ", updateVersion=" + updateVersion + ", updateDetail="
				+ updateDetail + ", thirdAssistant=" + thirdAssistant
				+ ", showId=" + showId + "]";
	}
	// 不需要更新
	public static final int NoNeed = 0;
	// 用户选择更新
	public static final int UserChoice = 1;
	// 强制更新
	public static final int Force = 2;
	// 后台自动更新
	public static final int Background = 3;

}
