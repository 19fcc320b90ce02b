/*
 * Creates the file at path holding only the AMR-WB header line, closes it, and keeps mode only
 * when the write succeeded.
 */
package com.iflytek.yd.business.audio;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * AMR-WB 录音文件：open 创建文件并写入 AMR-WB 文件头后关闭，mode 为编码速率档位
 */
public class AmrWbEncode {
	private int mode;

	public boolean open(String path, int mode) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write("#!AMR-WB\n".getBytes());
			this.mode = mode;
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
