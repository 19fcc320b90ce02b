/*
 * Gzip-compresses a byte array entirely in memory.
 */
package com.iflytek.yd.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {

	/**
	 * gzip 压缩，失败返回 null
	 */
	public static byte[] gZip(byte[] data) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			// close writes the gzip trailer, so reading bos before it would give incomplete
			// output.
			gzip.close();
			return bos.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
