package com.iflytek.yd.speech.msc.interfaces;

/**
 * Receives cloud synthesis audio; returning false from onAudioGet ends the synthesis.
 */
public interface IMscTtsListener {
	/**
	 * Return true to keep receiving audio.
	 */
	public boolean onAudioGet(byte[] audioData, int pos);
	public void onLastTrafficFlow(int up, int down);
}
