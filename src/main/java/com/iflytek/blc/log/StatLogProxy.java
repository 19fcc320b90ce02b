package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;

/**
 * 统计信息日志。为了节省流量，用户可以使用这个类手动管理日志文件级别、日志种类和文件上传。
 *
 */

public class StatLogProxy {
	
	/**
	 * 底层JNI函数
	 * 增加指标项
	 * @param name
	 * 		指标项名称
	 * @param value
	 * 		  增加数值
	 * @param logPriority
	 * 日志级别
	 */
	private static native void increase(String name, int value, int logPriority);
	
	/**
	 * 增加统计项日志
	 * @param name 指标项名称，此项不可以为null。
	 * @param value 增加的值
	 * @param logPriority 日志级别
	 */
	public static void increase(String name, int value, LogPriority logPriority) {
		// This overload converts the enum and delegates to the private native method of the same
		// name.
		increase(name, value, LogUtil.priority2Int(logPriority));
	}
}
