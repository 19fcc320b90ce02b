/*
 * Receives a download's stages: onStart when headers arrive, onProgress as the percentage changes,
 * then onFinish or onError.
 */
package com.iflytek.yd.http.listener;

import com.iflytek.yd.http.interfaces.HttpDownload;

public interface OnHttpDownloadListener {

	/** 收到响应头, newFileName为正在写入的文件 */
	public void onStart(long totalBytes, String mimeType, String newFileName, String eTag, HttpDownload request);

	/**
	 * percent is a whole number, reported only when it changes.
	 */
	public void onProgress(long currentBytes, int percent, HttpDownload request);

	/** 下载完成, filename为最终文件 */
	public void onFinish(String filename, HttpDownload request);

	public void onError(int errorCode, String errorDetail, HttpDownload request);
}
