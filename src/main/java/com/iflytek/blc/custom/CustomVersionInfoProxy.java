/*
 * At most one native request is held at a time. start cancels any held id, then stores and returns
 * the id from nativeStart. cancel stops the held request and resets the id to zero, which means
 * none is held.
 */
package com.iflytek.blc.custom;

public class CustomVersionInfoProxy {
	private static int currentRequestId; //0
	
	public static void cancel() {
		if(0 != currentRequestId) {
			nativeCancel(currentRequestId);
			currentRequestId = 0;
		}
	}

	public static native void nativeCancel(int reqId);
	
	public static native int nativeStart(CustomVersionInfoObserver observer, String taskId);

	/**
	 * 根据任务号查询定制版本信息
	 * 
	 * @param observer
	 * @param taskId
	 * @return
	 */
	public static int start(CustomVersionInfoObserver observer, String taskId) {
		if(0 != currentRequestId) { //取消当前的请求
			nativeCancel(currentRequestId);
			currentRequestId = 0;
		}
		
		//开始新的请求
		currentRequestId = nativeStart(observer, taskId);
		
		return currentRequestId;
	}
}
