/*
 * Callbacks for initialisation, session start, results, search, download and upload replies,
 * errors, network changes and traffic.
 */
package com.iflytek.yd.speech.msc.interfaces;

/**
 * Results and state of the MSC recognizer, called from its message thread.
 */
public interface IMscListener {
	public void onInitFinish(boolean success);
	public void onSessionBegin();
	/**
	 * isLast marks the final chunk.
	 */
	public void onResult(byte[] result, boolean isLast);
	public void onSearchResult(byte[] result, int errorCode);
	public void onDownloadResult(byte[] result, int errorCode);
	public void onUploadResult(String grammar, String dataName, int errorCode, int mode);
	public void onError(int errorCode);
	public void onNetStatusChange(int status, String info);
	public void setLastTrafficFlow(int upTrafficFlow, int downTrafficFlow);
}
