/*
 * Scans /proc/cpuinfo line by line and returns the first Hardware entry.
 */
package com.iflytek.yd.util.system;

import java.io.BufferedReader;
import java.io.FileReader;

public class CpuInfo {

	/**
	 * /proc/cpuinfo 中 Hardware 一项（小写），读不到时为空串
	 */
	public static String getCpuName() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("Hardware")) {
						// Takes the text after the first colon, so "Hardware\t: ABC" gives "abc".
						// A line with no colon yields the whole line, because indexOf returns -1.
						return line.substring(line.indexOf(':') + 1).trim().toLowerCase();
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
		}
		return "";
	}
}
