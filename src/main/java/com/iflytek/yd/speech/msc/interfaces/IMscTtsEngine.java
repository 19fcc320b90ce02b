package com.iflytek.yd.speech.msc.interfaces;

/**
 * Cloud speech synthesis; speak blocks until the audio is out and returns the error code.
 */
public interface IMscTtsEngine {
	public int speak(String text, IMscTtsListener listener, int mode);
	/**
	 * speak blocks, so stop has to be called from another thread.
	 */
	public void stop();
	public void destory();
}
