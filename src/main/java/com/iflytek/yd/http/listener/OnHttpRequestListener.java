/*
 * Receives a POST's outcome: the response body, or an error code and detail.
 */
package com.iflytek.yd.http.listener;

import com.iflytek.yd.http.interfaces.HttpSimpleRequest;

public interface OnHttpRequestListener {

	/** 请求成功, result为响应内容 */
	public void onResult(byte[] result, HttpSimpleRequest request);

	public void onError(int errorCode, String errorDetail, HttpSimpleRequest request);
}
