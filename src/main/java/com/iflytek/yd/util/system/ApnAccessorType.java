package com.iflytek.yd.util.system;

/**
 * 网络接入方式：Wi-Fi 或移动网络的 APN 类型
 */
public enum ApnAccessorType {
	/**
	 * Constant names are matched against the upper-cased APN name, so renaming one changes
	 * detection.
	 */
	WIFI, CMWAP, CMNET, UNIWAP, UNINET, CTWAP, CTNET, UNKNOWN
}
