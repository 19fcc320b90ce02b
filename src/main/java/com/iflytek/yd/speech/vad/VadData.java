package com.iflytek.yd.speech.vad;

/**
 * What the VAD reports for the audio given so far: status, volume, speech positions and the
 * audio and feature data it fetched.
 */
public class VadData {
	public int status;
	public int volumeLevel;
	public int lastSpeechStart;
	public int lastSpeechEnd;
	public int lastSpeechQuality;
	public int lastSpeechFirstOut;
	public byte[] wavData;
	public byte[] feaData;
	public byte[] cmpFeaData;
}
