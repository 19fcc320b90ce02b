/*
 * Sends voice recording, recognition and session milestones to native logging. Most of these are
 * native methods with no arguments. Only the two session wrappers adapt Java types: startSession
 * turns the enum into its ordinal, and endSession flattens the extra-info map into parallel
 * arrays.
 */
package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;

import java.util.Map;
import java.util.Set;

/**
 * 在线，本地语称统计日志。为了节省流量，用户可以使用这个类手动管理日志文件级别、日志种类和文件上传。
 */
public class VoiceLogProxy {		
	/**
	 * 录音启动时发送的日志。
	 */
	public static native void startRecord();

	/**
	 * 录音结束时发送的日志。
	 */
	public static native void endRecord();

	/**
	 * 发送语音识别开始的日志。
	 */
	public static native void startOnlineRecognize();

	/**
	 * 发送语音识别结束的日志，并在最初和最后对时间戳进行备份。
	 */
	public static native void endOnlineRecognize();

	/**
	 * 发送本地识别开始的日志。
	 */
	public static native void startLocalRecognize();

	/**
	 * 发送本地识别结束的日志，并在最初和最后备份时间戳。
	 */
	public static native void endLocalRecognize();

	private static native void startSession(int type, String sessionId);

	/**
	 * 每次听写、语音，语义理解，语音搜索，语音合成，文本理解和识别任务开始时发送的日志。
	 * @param type 说明不同的会话。
	 * @param sessionId 记录各个阶段会发出一个动作ID。在上传自己收集的日志时，可以将此ID包含在内，云可以根据此ID完成日志匹配。
	 */
	public static void startSession(VoiceSessionType type, String sessionId) {
		// A null type is sent as 0, the same code as the first enum constant. Reordering the
		// VoiceSessionType constants changes the codes that reach native code.
		startSession(type != null ? type.ordinal() : 0, sessionId);
	}

	/*
	 * 每条在线识别结果后发送的日志。
	 */
	public static native void firstOnlineResult();

	/*
	 * 每条在线识别结束后发送的日志。
	 */
	public static native void lastOnlineResult();
	
	/*
	 * 每条本地识别结果后发送的日志。
	 */
	public static native void firstLocalResult();
	
	/*
	 * 每条本地识别结束后发送的日志。
	 */
	public static native void lastLocalResult();
	
	private static native void endSession(String sessionId, String result, String[] keys, String[] values, int logPriority);
	
	/**
	 * 每次言语，语音，语音理解，语音搜索，语音合成，文本理解和识别任务结束时发送的日志。
	 * @param sessionId 记录各个阶段会发出一个动作ID。在上传自己收集的日志时，可以将此ID包含在内，云可以根据此ID完成日志匹配。
	 * @param result 此任务的结果，用于实时语音识别，将包含语音识别错误码。
	 * @param logPriority 日志级别
	 */
	public static void endSession(String sessionId, String result, Map<String, String> extraInfo, LogPriority logPriority) {
		String[] keys = null;
		String[] values = null;
		// A null or empty map leaves both arrays null. Otherwise one pass over the entry set fills
		// keys and values at the same index. Entries are not trimmed, so null keys or values reach
		// native code as they are.
		if(null != extraInfo && !extraInfo.isEmpty()) {
			Set<Map.Entry<String, String>> entrySet = extraInfo.entrySet();
			keys = new String[extraInfo.size()];
			values = new String[extraInfo.size()];
			int i = 0;
			for(Map.Entry<String, String> entry : entrySet) {
				keys[i] = entry.getKey();
				values[i] = entry.getValue();
				i++;
			}
		}
		
		endSession(sessionId, result, keys, values, LogUtil.priority2Int(logPriority));
	}
}
