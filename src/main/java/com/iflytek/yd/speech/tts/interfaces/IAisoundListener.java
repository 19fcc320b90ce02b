/*
 * Client callbacks for progress position, voice bytes with their callback mode, and watch codes.
 */
package com.iflytek.yd.speech.tts.interfaces;

public interface  IAisoundListener {
	public abstract void onProcessCallBack(int position);

	public abstract void onOutPutCallBack(byte[] voicedata, int callbackMode);

	public abstract void onWatchCallBack(int retcode, String anamation);
}
