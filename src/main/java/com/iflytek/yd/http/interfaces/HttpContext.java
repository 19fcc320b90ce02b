/*
 * Supplies the Android context, optional proxy and optional credentials that SimpleRequest and
 * DownloadRequest pass to HttpDownloader.
 */
package com.iflytek.yd.http.interfaces;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * 网络请求所需的环境: 上下文、代理和认证信息
 */
public interface HttpContext {

	public Context getContext();

	/** 代理, 无代理时为null */
	public HttpHost getHttpHost();

	/** 认证信息, 无需认证时为null */
	public UsernamePasswordCredentials getUserPasswordCred();
}
