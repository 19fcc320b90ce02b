/*
 * Maps log priorities to plain integers for code that works with ints.
 */
package com.iflytek.blc.util;

import com.iflytek.blc.log.LogPriority;

public class LogUtil {

	/**
	 * 日志级别转为底层使用的整数（枚举序号），null 为 -1
	 */
	public static int priority2Int(LogPriority logPriority) {
		return logPriority == null ? -1 : logPriority.ordinal();
	}
}
