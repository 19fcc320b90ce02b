/*
 * String checks and trimming helpers that accept null.
 */
package com.iflytek.blc.util;

public class StringUtil {

	/**
	 * True for null and "", but false for whitespace such as " ".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 去掉首尾空白，null 变为空串
	 */
	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}

	/**
	 * 去掉首尾空白，结果为空串时返回 null
	 */
	public static String trimToNull(String str) {
		String s = trimToEmpty(str);
		return s.length() == 0 ? null : s;
	}
}
