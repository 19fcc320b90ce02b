/*
 * Wraps android.util.Log behind one static switch. While sDebugLogging is true every level is
 * logged. When it is false, v, d, i and w return 0 without logging and only e reaches Log.
 * LoggingTime goes through these methods, so the same switch governs it.
 */
package com.iflytek.yd.util.log;

import android.util.Log;

/**
 * 日志基类：调试开关关闭时只输出 error 日志
 */
public class Logging {

	/**
	 * Debug output stays on until setDebugLogging(false) is called.
	 */
	private static boolean sDebugLogging = true;

	public static void setDebugLogging(boolean debug) {
		sDebugLogging = debug;
	}

	public static boolean isDebugLogging() {
		return sDebugLogging;
	}

	public static int v(String tag, String msg) {
		return sDebugLogging ? Log.v(tag, msg) : 0;
	}

	public static int d(String tag, String msg) {
		return sDebugLogging ? Log.d(tag, msg) : 0;
	}

	public static int d(String tag, String msg, Throwable tr) {
		return sDebugLogging ? Log.d(tag, msg, tr) : 0;
	}

	public static int i(String tag, String msg) {
		return sDebugLogging ? Log.i(tag, msg) : 0;
	}

	public static int i(String tag, String msg, Throwable tr) {
		return sDebugLogging ? Log.i(tag, msg, tr) : 0;
	}

	public static int w(String tag, String msg) {
		return sDebugLogging ? Log.w(tag, msg) : 0;
	}

	public static int w(String tag, String msg, Throwable tr) {
		return sDebugLogging ? Log.w(tag, msg, tr) : 0;
	}

	public static int e(String tag, String msg) {
		return Log.e(tag, msg);
	}

	public static int e(String tag, String msg, Throwable tr) {
		return Log.e(tag, msg, tr);
	}

	/**
	 * 鉴权交互日志，仅调试时输出
	 */
	public static int saveAuthLog(String tag, String msg) {
		// Goes through d, so the same switch applies.
		return d(tag, msg);
	}
}
