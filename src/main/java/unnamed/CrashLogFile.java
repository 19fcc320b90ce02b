/*
 * Reads crash reports from a fixed file under TranslateConfig.baseDir and splits them into entries
 * at blank lines. Each entry is wrapped as a semicolon-separated record with optional df and
 * version fields. OperationLogManager sets version and download source once at startup, reads the
 * entries to attach them to low-priority uploads, and calls clearCrashLogs after such an upload
 * succeeds.
 */
package unnamed;

import com.iflytek.yd.util.log.LoggingTime;
import com.iflytek.yd.util.system.FileManager;

import java.util.ArrayList;

public class CrashLogFile {
	private String crashLogPath = null;
	private String version = null;
	private String downloadFrom = null;

	public CrashLogFile() {
		super();
		crashLogPath = TranslateConfig.baseDir
				+ "UncaughtException.log";
	}

	/**
	 * Returns the parsed entries already converted to upload records, in file order; a missing or
	 * empty file yields an empty list.
	 */
	public ArrayList<String> readCrashLogs() {
		ArrayList<String> errorMsgs = readLogEntries(crashLogPath);
		for (int i = 0; i < errorMsgs.size(); ++i) {
			String log_str = formatCrashLog(errorMsgs.get(i));
			errorMsgs.set(i, log_str);
		}
		LoggingTime.i("CrashLogFile", "readCrashLogs size=" + errorMsgs.size());
		return errorMsgs;
	}

	public void clearCrashLogs() {
		FileManager.writeString(crashLogPath, "", true);
		LoggingTime.i("CrashLogFile", "clear file ok");
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDownloadFrom(String df) {
		this.downloadFrom = df;
	}

	/**
	 * Produces type:crashlog;msg:<![CDATA[entry]]>; followed by df and version only when they were
	 * set. The entry text cannot contain the separators, because readLogEntries replaced them.
	 */
	private String formatCrashLog(String crash_msg) {
		StringBuilder sb = new StringBuilder();
		sb.append("type:crashlog");
		sb.append(";");
		sb.append("msg:");
		// 异常信息用CDATA包裹
		sb.append("<![CDATA[");
		sb.append(crash_msg);
		sb.append("]]>");
		sb.append(";");
		if (downloadFrom != null) {
			sb.append("df:" + downloadFrom + ";");
		}
		if (version != null) {
			sb.append("version:" + version + ";");
		}
		return sb.toString();
	}

	/**
	 * Copies the text character by character, turning | ; : ( ) into underscores so an entry
	 * cannot break the record format. An entry ends at a newline that directly follows another
	 * newline. Entries of 10 characters or fewer are dropped, and at most 100 entries are
	 * returned. Text after the last blank line is never added.
	 */
	private ArrayList<String> readLogEntries(String path) {
		ArrayList<String> log_strs = new ArrayList<String>();
		String allString = FileManager.readString(path);
		if (allString == null || allString.length() == 0)
			return log_strs;
		int length = allString.length();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			char ch = allString.charAt(i);
			if ('|' == ch || ';' == ch || ':' == ch || '(' == ch || ')' == ch) {
				sb.append('_');
			} else {
				sb.append(ch);
			}
			if (ch == '\n') {
				if (i > 1 && allString.charAt(i - 1) == '\n') {
					if (sb.length() > 10) {
						log_strs.add(sb.toString());
					}
					sb = new StringBuilder();
					if (log_strs.size() >= 100) {
						return log_strs;
					}
				}
			}
		}
		return log_strs;
	}
}
