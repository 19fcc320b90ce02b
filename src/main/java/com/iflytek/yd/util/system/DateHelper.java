/*
 * Turns a date string into the last second of that day, in milliseconds.
 */
package com.iflytek.yd.util.system;

import java.text.SimpleDateFormat;

public class DateHelper {

	/**
	 * "yyyy-MM-dd" 日期当天结束（23:59:59）的毫秒时间，无法解析时为 0
	 */
	public static long parseDayEndTime(String date) {
		try {
			// Parsed in the default time zone. A null date throws inside the try and also gives 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date.trim() + " 23:59:59").getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
