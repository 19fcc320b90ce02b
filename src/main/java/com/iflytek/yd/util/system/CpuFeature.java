/*
 * Caches the first line of /proc/cpuinfo that contains "Features" in a static string and reports
 * whether that line mentions NEON, in all-lowercase or all-uppercase spelling. The file is read
 * lazily on first use. If no such line exists or reading fails, the cache stays null and every
 * later call reads the file again.
 */
package com.iflytek.yd.util.system;

import com.iflytek.yd.util.log.Logging;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CpuFeature {
	private static final String	TAG	= "SPEECH_CpuFeature";
	/**
	 * Null until a Features line has been found; once set, it is never re-read.
	 */
	private static String		mCpuFeature;

	public static String getCpuFeature() {
		if (null == mCpuFeature) {
			readCpuInfo();
		}

		return mCpuFeature;
	}

	public static boolean isARM_NEON() {
		boolean neon = false;

		if (null == mCpuFeature) {
			readCpuInfo();
		}

		if (null != mCpuFeature
				&& (mCpuFeature.contains("neon") || mCpuFeature.contains("NEON"))) {
			neon = true;
		}

		return neon;
	}

	private static void readCpuInfo() {
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String line = br.readLine();
			while (line != null) {
				if (line != null && line.contains("Features")) {
					mCpuFeature = line;
					break;
				} else {
					line = br.readLine();
				}
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logging.d(TAG,"CPU INFO:" +mCpuFeature);
	}
}
