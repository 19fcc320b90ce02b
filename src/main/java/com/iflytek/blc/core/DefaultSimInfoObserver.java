/*
 * Supplies IMEI and IMSI by reading them from the system TelephonyManager obtained at
 * construction, passing each value through StringUtil.trimToEmpty.
 */
package com.iflytek.blc.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.blc.util.StringUtil;

/**
 * 手机信息观察者。
 */
public class DefaultSimInfoObserver implements com.iflytek.blc.core.SimInfoHelper {

	/** 系统电话管理器。 */
	private TelephonyManager telephonyManager;

	public DefaultSimInfoObserver(Context context) {
		// The service is looked up once, but each getter queries it afresh on every call.
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getImei() {
		return StringUtil.trimToEmpty(telephonyManager.getDeviceId());
	}

	public String getImsi() {
		return StringUtil.trimToEmpty(telephonyManager.getSubscriberId());
	}
}
