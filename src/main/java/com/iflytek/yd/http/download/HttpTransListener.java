/*
 * Callbacks through which HttpDownloader hands response headers, body chunks and the outcome to
 * DownloadRequest and SimpleRequest.
 */
package com.iflytek.yd.http.download;

/**
 * HttpDownloader的回调; 除getErrorMessage外返回0表示继续, 其他值作为错误码
 */
interface HttpTransListener {

	public int onResponseHeader(long contentLength, String mimeType, String url, String eTag,
			String contentDisposition, String contentLocation);

	public int onDataReceived(byte[] buffer, int count);

	/**
	 * Text describing the last nonzero return.
	 */
	public String getErrorMessage();

	public void onSuccess();

	public void onError(int errorCode, String errorMessage);

	public void onCancel();
}
