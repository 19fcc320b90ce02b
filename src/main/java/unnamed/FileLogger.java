/*
 * Sets up three per-type log file paths under external storage and creates their parent directory
 * when the class is first loaded. It keeps a byte count and a StringBuilder buffer for each
 * LogType, and flush sends a LogType to the matching per-type flush routine.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class FileLogger {
	
	private static final String baseDir = Environment.getExternalStorageDirectory() + "/ViaflyTranslate";
	
	private static final String isrLogPath = baseDir + "/isr.log";
	
	private static final String ttsLogPath = baseDir + "/tts.log";
	
	private static final String translateLogPath = baseDir + "/translate.log";
	
	private static long isrBytes = 0;
	
	private static long ttsBytes = 0;
	
	private static long translateBytes = 0;
	
	private static StringBuilder isrBuffer = new StringBuilder();
	
	private static StringBuilder ttsBuffer = new StringBuilder();
	
	private static StringBuilder translateBuffer = new StringBuilder();
	
	static {
		// Runs once, at class load. Only missing parent directories are created here; the log
		// files themselves are not.
		createLogFiles();
	}
	
	private static void createLogFiles() {
		// The three checks repeat because each path could in principle have its own parent; here
		// all three share baseDir, so at most the first one calls mkdirs.
		File tempFile = new File(isrLogPath);
		if (!tempFile.exists()) {
			File parent = tempFile.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
		}
		
		tempFile = new File(ttsLogPath);
		if (!tempFile.exists()) {
			File parent = tempFile.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
		}
		
		tempFile = new File(translateLogPath);
		if (!tempFile.exists()) {
			File parent = tempFile.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
		}
	}
	
	public static enum LogType {
		ISR,
		
		TTS,
		
		TRANSLATE
	}
	
	public static void writeLog(String tag, String msg, LogType logType) {
		
	}
	
	/**
	 * A null or unlisted type matches no branch and nothing is flushed.
	 */
	public static void flush(LogType fileLogType) {
		if (fileLogType == LogType.ISR) {
			flushIsr();
		}
		else if (fileLogType == LogType.TTS) {
			flushTts();
		}
		else if (fileLogType == LogType.TRANSLATE) {
			flushTranslate();
		}
	}
	
	public static void clearLog(LogType logType) {
		
	}
	
	private static void flushIsr() {
		
	}
	
	private static void flushTts() {
		
	}
	
	private static void flushTranslate() {
		
	}
	

}
