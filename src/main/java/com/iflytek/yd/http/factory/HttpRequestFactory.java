/*
 * Each call returns a new, unstarted SimpleRequest or DownloadRequest typed as its interface.
 * Nothing is cached or shared between calls.
 */
package com.iflytek.yd.http.factory;

import com.iflytek.yd.http.download.DownloadRequest;
import com.iflytek.yd.http.download.SimpleRequest;
import com.iflytek.yd.http.interfaces.HttpContext;
import com.iflytek.yd.http.interfaces.HttpDownload;
import com.iflytek.yd.http.interfaces.HttpSimpleRequest;

/**
 * 创建网络请求
 */
public final class HttpRequestFactory {

	/**
	 * @param isZip 为true时请求gzip压缩的响应
	 */
	public static HttpSimpleRequest newSimpleRequestInstance(long id, int type, boolean isZip, HttpContext context) {
		return new SimpleRequest(id, type, isZip, context);
	}

	public static HttpDownload newDownloadRequestInstance(long id, int type, HttpContext context) {
		return new DownloadRequest(id, type, context);
	}
}
