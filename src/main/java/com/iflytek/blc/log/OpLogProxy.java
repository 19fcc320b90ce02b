/*
 * Sends operation events to native logging. addEvent, addEventWithTime and endEvent each flatten
 * an optional string map into parallel key and value arrays through collectEntries. startEvent
 * sends only a tag and a priority. In each case the LogPriority enum is turned into an int by
 * LogUtil.priority2Int before the native call.
 */
package com.iflytek.blc.log;

import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.LogUtil;
import com.iflytek.blc.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 操作日志。为了节省流量，用户可以使用这个类手动管理日志文件级别、日志种类和文件上传。
 *
 */
public class OpLogProxy {
	
	/**
	 * Each map entry is appended to both lists in the same step, so index i of the keys list
	 * always matches index i of the values list. Keys and values pass through
	 * StringUtil.trimToEmpty. A null or empty map adds nothing.
	 */
	private static void collectEntries(Map<String, String> eventStat, List<String> statKeys, List<String> statValues) {
		if(null == eventStat || eventStat.isEmpty()) {
			return;
		}
		
		for(Map.Entry<String, String> entry : eventStat.entrySet()) {
			statKeys.add(StringUtil.trimToEmpty(entry.getKey()));
			statValues.add(StringUtil.trimToEmpty(entry.getValue()));
		}
	}
	
	public static void addEvent(String category, String id, String labelName, Map<String, String> eventStat, LogPriority logPriority) {
		List<String> keyList = new ArrayList<String>();
		List<String> valueList = new ArrayList<String>();
		collectEntries(eventStat, keyList, valueList);
		String[] statKeys = null;
		String[] statValues = null;
		// When nothing was collected, both arrays stay null instead of zero-length, so the native
		// side receives null for "no pairs".
		if(!keyList.isEmpty()) {
			statKeys = new String[keyList.size()];
			statValues = new String[keyList.size()];
			keyList.toArray(statKeys);
			valueList.toArray(statValues);
		}
		
		nativeAddEvent(category, id, labelName, statKeys, statValues, LogUtil.priority2Int(logPriority));
	}
	
	public static void addEventWithTime(String category, long startTime, long endTime, String id, String labelName, Map<String, String> eventStat, LogPriority logPriority) {
		// Date reads both longs as epoch milliseconds. The pattern keeps whole seconds, so 1500 ms
		// and 1999 ms after the same second give the same string.
		String startTimeStr = DateFormat.toString(new Date(startTime), "yyyy-MM-dd HH:mm:ss");
		String endTimeStr = DateFormat.toString(new Date(endTime), "yyyy-MM-dd HH:mm:ss");
		List<String> keyList = new ArrayList<String>();
		List<String> valueList = new ArrayList<String>();
		collectEntries(eventStat, keyList, valueList);
		String[] statKeys = null;
		String[] statValues = null;
		if(!keyList.isEmpty()) {
			statKeys = new String[keyList.size()];
			statValues = new String[keyList.size()];
			keyList.toArray(statKeys);
			valueList.toArray(statValues);
		}
		
		nativeAddEventWithTime(category, startTimeStr, endTimeStr, id, labelName, statKeys, statValues, LogUtil.priority2Int(logPriority));
	}

	
	/**
	 * 底层JNI函数
	 */
	private static native void nativeStartEvent(String eventId, int priority);  
	  
    /**
     * Unlike the other native event calls, this one takes no priority argument.
     */
    private static native void nativeEndEvent(String tag, String eventId, String arg, String[] keys, String[] values);  
  
    private static native void nativeAddEvent(String tag, String eventId, String arg, String[] keys, String[] values, int priority);  
  
    private static native void nativeAddEventWithTime(String tag, String startTime, String endTime, String eventId, String arg, String[] keys, String[] values, int priority); 
    
    /**
	 * 开始计时
	 * 
	 * @param tag
	 * 		计时标签
	 * @param logPriority
	 * 		日志级别
	 */
    public static void startEvent(String tag, LogPriority logPriority) { 
      // The tag is passed in the native eventId position.
      nativeStartEvent(tag, LogUtil.priority2Int(logPriority));  
    } 
	
    /**
     * 事件结束
     * @param category 事件的种类.
     * @param id 事件ID，必须设置。
     * @param labelName 事件标签名称，可以设置为null。
     * @param keyValues 记录此事件的自定义键值对，可以设置为null。
     */
    public static void endEvent(String category, String id, String labelName,  
            Map<String, String> keyValues) {
    	List<String> keyList = new ArrayList<String>();
		List<String> valueList = new ArrayList<String>();
		collectEntries(keyValues, keyList, valueList);
		String[] statKeys = null;
		String[] statValues = null;
		if(!keyList.isEmpty()) {
			statKeys = new String[keyList.size()];
			statValues = new String[keyList.size()];
			keyList.toArray(statKeys);
			valueList.toArray(statValues);
		}
        // category, id and labelName fill the native tag, eventId and arg positions, in that
        // order.
        nativeEndEvent(category, id, labelName, statKeys, statValues);  
    }
}
