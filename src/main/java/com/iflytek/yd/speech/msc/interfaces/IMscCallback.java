package com.iflytek.yd.speech.msc.interfaces;

/**
 * Network state reported by the MSC engine.
 */
public interface IMscCallback {
	public void onNetStatus(int status, int arg1, int arg2, String info);
}
