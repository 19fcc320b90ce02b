/*
 * Formats a date with a pattern, building a new SimpleDateFormat on every call.
 */
package com.iflytek.blc.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {

	public static String toString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
