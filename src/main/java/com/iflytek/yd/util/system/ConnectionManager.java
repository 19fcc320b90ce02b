/*
 * Wraps the platform ConnectivityManager to report whether the active network is available or
 * connected, and which APN type it uses. Each call reads the current active network again.
 */
package com.iflytek.yd.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class ConnectionManager {

	private ConnectivityManager connectivityManager;

	public ConnectionManager(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private NetworkInfo getActiveNetworkInfo() {
		return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Wi-Fi 为 WIFI；移动网络按 APN 名称（如 cmwap）取类型，未知为 UNKNOWN
	 */
	public ApnAccessorType getApnType() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null) {
			return ApnAccessorType.UNKNOWN;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return ApnAccessorType.WIFI;
		}
		try {
			// The extra info is upper-cased and matched against a constant name. A null extra
			// info, or a name with no matching constant, throws and falls through to UNKNOWN.
			return ApnAccessorType.valueOf(info.getExtraInfo().toUpperCase());
		} catch (Exception e) {
			return ApnAccessorType.UNKNOWN;
		}
	}
}
