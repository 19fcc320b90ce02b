/*
 * Static wrapper around a native configuration request that keeps at most one request alive by
 * remembering its handle. start cancels any outstanding request before starting another, and
 * cancel resets the handle to 0, so repeated calls do nothing.
 */
package com.iflytek.blc.config;

import com.iflytek.blc.util.StringUtil;

/**
 * BLC 客户端配置模块。
 */
public class ConfigProxy {
	/** 配置模块的 native 句柄，0 表示无效。由 {@link #start(ConfigObserver)} 创建，由
	 *  {@link #cancel()} 销毁。 */
	private static int nativeHandle;

	private static native void nativeCancel(int handle);
	private static native String nativeGetUid();
	private static native int nativeStart(ConfigObserver observer);

	/**
	 * 取消配置请求。
	 */
	public static void cancel() {
		if (nativeHandle == 0) {
			return;
		}
		nativeCancel(nativeHandle);
		nativeHandle = 0;
	}
	/**
	 * 获取 UID。
	 */
	public static String getUid() {
		return StringUtil.trimToEmpty(nativeGetUid());
	}
	/**
	 * 配置接口。已有请求时先取消。
	 */
	public static int start(ConfigObserver observer) {
		if (nativeHandle != 0) {
			nativeCancel(nativeHandle);
			nativeHandle = 0;
		}
		nativeHandle = nativeStart(observer);
		return nativeHandle;
	}

	/**
	 * 获取灰度开关。
	 */
	public static String getGrayControlValue(String item) {
		// An empty key returns "" without calling native code; otherwise both the key and the
		// result are trimmed.
		if (StringUtil.isEmpty(item)) {
			return "";
		}
		return StringUtil.trimToEmpty(nativeGetGrayControlValue(StringUtil
				.trimToEmpty(item)));
	}
	
	public static native String nativeGetGrayControlValue(String item);
}
