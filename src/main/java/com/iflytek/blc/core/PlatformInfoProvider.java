/*
 * Gathers device details for the native layer: a user-agent string composed once at construction,
 * SIM identifiers from a swappable helper, and the current access point. Both constructors store
 * the context and a helper before calling init, which needs the context to create the APN manager
 * and read the display. getAccessPoint reads connectivity afresh on each call.
 */
package com.iflytek.blc.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.iflytek.blc.system.ApnAccessorType;
import com.iflytek.blc.system.ApnManager;
import com.iflytek.blc.system.ConnectionManager;
import com.iflytek.blc.system.SimInfoManager;

import java.lang.reflect.Field;

/**
 * 手机信息提供者。
 */
public class PlatformInfoProvider {

	/** APN 管理器。 */
	private ApnManager apnManager;
	/** SIM 卡信息回调接口。 */
	private SimInfoHelper simInfoHelper;
	/** Platform 上下文实例。 */
	private Context context;
	/** User-Agent。 */
	private String userAgent;

	/**
	 * 构造方法。
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	public PlatformInfoProvider(Context context) {
		this.context = context;
		simInfoHelper = new DefaultSimInfoObserver(context);
		init();
	}

	/**
	 * 构造方法。
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param simInfoHelper
	 *            手机信息回调接口
	 */
	public PlatformInfoProvider(Context context, SimInfoHelper simInfoHelper) {
		this.context = context;
		if (simInfoHelper == null) {
			this.simInfoHelper = new DefaultSimInfoObserver(context);
		} else {
			this.simInfoHelper = simInfoHelper;
		}
		init();
	}

	/**
	 * 获取 Build 字段信息。
	 * 
	 * @param fieldName
	 *            字段名
	 * @return 字段信息
	 */
	private static String getBuildField(String fieldName) {
		// Reflection turns a missing field, a null value or any other failure into "". The Build
		// instance only serves as the receiver argument, which is ignored for static fields.
		try {
			Field field = Build.class.getField(fieldName);
			Build build = new Build();
			if (field != null) {
				return field.get(build).toString();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 初始化 Platform 模块。
	 */
	private void init() {
		apnManager = new ApnManager(context, new SimInfoManager(context));
		String release = Build.VERSION.RELEASE;
		StringBuffer buff = new StringBuffer();
		buff.append(getBuildField("MANUFACTURER"));
		buff.append('|');
		buff.append(getBuildField("MODEL"));
		buff.append('|');
		buff.append(getBuildField("PRODUCT"));
		buff.append('|');
		buff.append("ANDROID" + release);
		buff.append('|');
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// 获取分辨率
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int width;
		int height;
		// Dimensions are reported as at rotation 0: a display rotated to 90 that reports 1920x1080
		// is recorded as 1080*1920.
		if (display.getOrientation() == Surface.ROTATION_0) {
			width = display.getWidth();
			height = display.getHeight();
		} else {
			width = display.getHeight();
			height = display.getWidth();
		}
		buff.append(width + "*" + height);
		// The result takes the form "M|X|P|ANDROID" plus the release string, then "|1080*1920|H",
		// with the hardware part present only when SDK_INT exceeds 7.
		if (Build.VERSION.SDK_INT > 7) {
			buff.append("|" + Build.HARDWARE);
		}
		userAgent = buff.toString();
	}

	/**
	 * 获取网络接入方式，Wi-Fi 或 APN 类型。
	 */
	public synchronized String getAccessPoint() {
		// A new ConnectionManager is created per call. Wi-Fi yields the WIFI name; any other
		// network type yields the APN manager's current type name.
		return new ConnectionManager(context).getCurrentNetworkType() == ConnectivityManager.TYPE_WIFI ? ApnAccessorType.WIFI
				.name() : apnManager.getAPNType().name();
	}

	/**
	 * 获取呼叫方识别号。
	 * 
	 * @return 空字符串
	 */
	public String getCaller() {
		return "";
	}

	/**
	 * 获取手机 IMEI。
	 */
	public String getImei() {
		return simInfoHelper.getImei();
	}

	/**
	 * 获取手机 IMSI。
	 */
	public String getImsi() {
		return simInfoHelper.getImsi();
	}

	/**
	 * 获取用户代理（厂商|型号|产品|ANDROID 版本|分辨率，SDK 大于 7 时另加 |硬件名）。
	 */
	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * 设置手机信息观察者。
	 * 
	 * @param simInfoHelper
	 *            手机信息观察者
	 */
	public void setSimInfoHelper(SimInfoHelper simInfoHelper) {
		// A null helper is ignored, so the existing helper stays in use.
		if (simInfoHelper != null) {
			this.simInfoHelper = simInfoHelper;
		}
	}
}
