/*
 * Prefixes each message with the milliseconds since the last resetTime, or since class load if it
 * was never reset. It then passes the message to Logging, so the debug switch still applies.
 */
package com.iflytek.yd.util.log;

/**
 * 带耗时的日志：每条日志附上距上次 resetTime 的毫秒数
 */
public class LoggingTime {

	private static long sStartTime = System.currentTimeMillis();

	public static void resetTime() {
		sStartTime = System.currentTimeMillis();
	}

	private static String withTime(String msg) {
		// e.g. 250 ms after resetTime, "start" becomes "[250ms] start".
		return "[" + (System.currentTimeMillis() - sStartTime) + "ms] " + msg;
	}

	public static int d(String tag, String msg) {
		return Logging.d(tag, withTime(msg));
	}

	public static int i(String tag, String msg) {
		return Logging.i(tag, withTime(msg));
	}

	public static int w(String tag, String msg) {
		return Logging.w(tag, withTime(msg));
	}

	public static int w(String tag, String msg, Throwable tr) {
		return Logging.w(tag, withTime(msg), tr);
	}

	public static int e(String tag, String msg) {
		return Logging.e(tag, withTime(msg));
	}
}
