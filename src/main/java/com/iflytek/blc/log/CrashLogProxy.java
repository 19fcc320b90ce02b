package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;
import com.iflytek.blc.util.StringUtil;

/**
 * 错误日志。为了节省流量，用户可以使用这个类手动管理日志文件级别、日志种类和文件上传。
 *
 */
public class CrashLogProxy {
	/**
	 * 添加崩溃日志
	 * 
	 * @param tag
	 * 		日志标签
	 * @param title
	 * 		崩溃标题
	 * @param reason
	 * 		崩溃发生的原因	
	 * @param trail
	 * 		崩溃生成的堆栈信息
	 * @param priority
	 * 		日志级别
	 */
	private static native void nativeAddCrashMsg(String tag, String title, String reason, String trail, int priority);
	
	/**
	 * 添加崩溃日志
	 * @param tag 日志标签，此项不可以为null。
	 * @param title 标题，可以设置为null。
	 * @param reason 崩溃原因，可以设置为null。
	 * @param trail 崩溃后的堆栈信息，可以设置为null
	 * @param logPriority 日志级别
	 */
	public static void addCrashMsg(String tag, String title, String reason, String trail, LogPriority logPriority) {
		// Title, reason and trail are trimmed, and blank ones become null before the native call;
		// the tag is passed as given, so it must not be null.
		nativeAddCrashMsg(tag, StringUtil.trimToNull(title), StringUtil.trimToNull(reason), StringUtil.trimToNull(trail), LogUtil.priority2Int(logPriority));
	}
}
