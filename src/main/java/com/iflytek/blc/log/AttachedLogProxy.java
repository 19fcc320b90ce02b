package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;

/**
 * 附件日志（非文本格式）。为了节省流量，用户可以使用这个类手动管理日志文件级别、日志种类和文件上传。
 *
 */
public class AttachedLogProxy {
	/**
	 * 自定义日志
	 * 	
	 * @param tag
	 * 		日志标签
	 * @param content
	 * 		日志内容
	 * @param isImmediately
	 * 		是否立即上传
	 * @param priority
	 * 		日志级别
	 */
	private static native void nativeAdd(String tag, byte[] content, boolean isImmediately, int priority);
	
	/**
	 * 增加附件日志
	 * @param tag 日志标签
	 * @param content 日志内容
	 * @param logPriority 日志级别
	*/
	public static void add(String tag, String content, LogPriority logPriority) {
		// getBytes() uses the platform default charset, so the bytes sent for the same text can
		// differ between devices.
		nativeAdd(tag, content.getBytes(), false, LogUtil.priority2Int(logPriority));
	}
	
	/**
	 * 增加附件日志
	 * @param tag 日志标签
	 * @param content 日志内容
	 * @param logPriority 日志级别
	*/
	public static void add(String tag, byte[] content, LogPriority logPriority) {
		// The two-argument forms always pass false for immediate upload, leaving the upload to the
		// native layer's own schedule.
		nativeAdd(tag, content, false, LogUtil.priority2Int(logPriority));
	}
	
	/**
	 * 增加附件日志
	 * @param tag 日志标签
	 * @param content 日志内容
	 * @param uploadImediately 是否需要立即上传
	 * @param logPriority 日志级别
	*/
	public static void add(String tag, byte[] content, boolean uploadImediately, LogPriority logPriority) {
		nativeAdd(tag, content, uploadImediately, LogUtil.priority2Int(logPriority));
	}
}
