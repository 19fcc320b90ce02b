package com.iflytek.yd.business.operation.listener;

import com.iflytek.yd.business.operation.interfaces.OperationInfo;

/**
 * Receives the outcome of one OperationManager request, matched by the session value it returned.
 */
public interface OnOperationResultListener {
	/**
	 * 操作结果回调函数
	 * @param operationType 操作类型 
	 * @param result 操作结果
	 * @param session 会话标识
	 * @param errorCode 错误代码
	 */
	public void onResult(int operationType, OperationInfo result, long session, int errorCode);
}
