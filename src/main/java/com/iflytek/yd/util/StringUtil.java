/*
 * Small string helpers. parseInt also returns 0 for null, because the NullPointerException from
 * trim is caught.
 */
package com.iflytek.yd.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 非数字或空串返回 0
	 */
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
