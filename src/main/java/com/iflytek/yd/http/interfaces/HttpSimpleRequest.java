/*
 * One POST request: callers set a listener, call post, and may cancel it; getId and getType
 * identify it.
 */
package com.iflytek.yd.http.interfaces;

import com.iflytek.yd.http.listener.OnHttpRequestListener;

/**
 * 一次POST请求, 结果通过监听器在请求线程上回调
 */
public interface HttpSimpleRequest {

	public long getId();

	public int getType();

	public void setOnHttpRequestListener(OnHttpRequestListener listener);

	/** 发送数据, 立即返回 */
	public void post(String url, byte[] content);

	/** 取消请求, 之后不再回调 */
	public void cancel();
}
