/*
 * Static helpers that treat files as UTF-8 text: reading or writing a whole file, appending lines,
 * and counting or dropping leading lines. getFileLineCount and deleteLines both build on
 * readString, and deleteLines writes back through writeString, so each call loads the full file
 * into memory.
 */
package com.iflytek.yd.util.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文本文件读写（utf-8）
 */
public class FileManager {

	public static boolean checkFileExist(String path) {
		return new File(path).exists();
	}

	public static boolean deleteFileFromPath(String path) {
		return new File(path).delete();
	}

	/**
	 * 写入字符串，isOverwrite 为 false 时追加；目录不存在时创建
	 */
	public static boolean writeString(String path, String content, boolean isOverwrite) {
		Writer writer = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				// Creates missing parent directories. A bare file name has no parent and skips
				// this step.
				file.getParentFile().mkdirs();
			}
			// The FileOutputStream append flag is the inverse of isOverwrite.
			writer = new OutputStreamWriter(new FileOutputStream(file, !isOverwrite), "utf-8");
			writer.write(content);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 追加一行，addNewLine 为 true 时补上换行符
	 */
	public static boolean appendLine(String path, String line, boolean addNewLine) {
		return writeString(path, addNewLine ? line + "\n" : line, false);
	}

	/**
	 * 读出整个文件，文件不存在或出错时为 null
	 */
	public static String readString(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try {
			InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "utf-8");
			try {
				char[] buf = new char[4096];
				int len;
				while ((len = reader.read(buf)) > 0) {
					sb.append(buf, 0, len);
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return null;
		}
		return sb.toString();
	}

	public static int getFileLineCount(String path) {
		String content = readString(path);
		if (content == null || content.length() == 0) {
			return 0;
		}
		// A final line without a trailing newline still counts: "a\nb" gives 1 + 1 = 2, and
		// "a\nb\n" gives 0 + 2 = 2.
		int count = content.endsWith("\n") ? 0 : 1;
		for (int i = 0; i < content.length(); i++) {
			if (content.charAt(i) == '\n') {
				count++;
			}
		}
		return count;
	}

	/**
	 * 删除文件开头的 count 行
	 */
	public static boolean deleteLines(String path, int count) {
		String content = readString(path);
		if (content == null) {
			return false;
		}
		int pos = 0;
		for (int i = 0; i < count && pos < content.length(); i++) {
			int next = content.indexOf('\n', pos);
			// pos moves just past each newline. When the file has fewer lines than count, pos
			// reaches the end and the whole file is emptied.
			pos = next < 0 ? content.length() : next + 1;
		}
		// Example: "a\nb\nc" with count 2 stops at pos 4 and rewrites the file as "c". A count of
		// 0 or less rewrites the file unchanged.
		return writeString(path, content.substring(pos), true);
	}
}
