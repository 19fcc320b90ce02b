/*
 * Checks whether external storage is mounted, and reports its path and free space.
 */
package com.iflytek.yd.util.system;

import android.os.Environment;

import java.io.File;

public class SDCardHelper {

	public static boolean checkSDCardStatus() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 路径所在分区的可用字节数
	 */
	public static long getAvailableSpace(String path) {
		// getUsableSpace returns 0 when the path names no partition, for example a path that does
		// not exist.
		return new File(path).getUsableSpace();
	}
}
