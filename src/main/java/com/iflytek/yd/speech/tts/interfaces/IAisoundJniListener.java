/*
 * Callbacks for progress position, output voice bytes with a return code, and watch messages.
 */
package com.iflytek.yd.speech.tts.interfaces;

public interface IAisoundJniListener {
	public abstract void onProcessCallBack(int position);
	public abstract void onOutPutCallBack(int ret, byte[] voicedata);
	public abstract void onWatchCallBack(int ret, String msg);
}
