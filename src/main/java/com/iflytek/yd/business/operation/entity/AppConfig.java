/*
 * Gathers client details. The app version is read once in the constructor, and caller-set
 * identifiers and display size are stored as given. Device identifiers come from an optional
 * SimInfoManager, and the network type is queried on demand. Setter-backed fields stay null until
 * set, while version and symResolution start as empty strings.
 */
package com.iflytek.yd.business.operation.entity;

import android.content.Context;
import android.os.Build;

import com.iflytek.yd.util.system.ApnAccessorType;
import com.iflytek.yd.util.system.ConnectionManager;
import com.iflytek.yd.util.system.SimInfoManager;

/**
 * 客户端基本信息：版本、渠道、用户标识、终端和网络信息
 */
public class AppConfig {

	private Context context;
	private SimInfoManager simInfoManager;
	private String version = "";
	private String appId;
	private String uid;
	private String sid;
	private String channelId;
	private String symResolution = "";

	public AppConfig(Context context) {
		this.context = context;
		try {
			// Any failure, such as the package not being found, leaves version at "", and a null
			// versionName is turned into "" below.
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		if (version == null) {
			version = "";
		}
	}

	public void setSimInfoManager(SimInfoManager simInfoManager) {
		this.simInfoManager = simInfoManager;
	}

	public String getVersion() {
		return version;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAid() {
		return appId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getDownloadFromId() {
		return channelId;
	}

	public void setSymResolution(String symResolution) {
		this.symResolution = symResolution;
	}

	public String getDisplaySize() {
		return symResolution;
	}

	/**
	 * Returns "" until setSimInfoManager has been called.
	 */
	public String getIMEI() {
		return simInfoManager == null ? "" : simInfoManager.getDeviceId();
	}

	public String getIMSI() {
		return simInfoManager == null ? "" : simInfoManager.getIMSINumber();
	}

	/**
	 * 呼叫方号码，取不到，为空串
	 */
	public String getCaller() {
		return "";
	}

	public String getOSID() {
		return "Android";
	}

	/**
	 * 厂商|型号|产品|ANDROID系统版本|分辨率
	 */
	public String getUserAgent() {
		// e.g. manufacturer M, model X1, product p, release 9 and resolution "720*1280" give
		// "M|X1|p|ANDROID9|720*1280", with no separator after ANDROID.
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT
				+ "|ANDROID" + Build.VERSION.RELEASE + "|" + symResolution;
	}

	public ApnAccessorType getApnType() {
		// Creates a new ConnectionManager on every call instead of keeping one.
		return new ConnectionManager(context).getApnType();
	}
}
