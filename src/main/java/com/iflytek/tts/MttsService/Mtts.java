/*
 * Exposes the aisound_mtts native engine as static JNI methods for creating, speaking, stopping,
 * tuning and destroying it. The library loads in the static initializer, so a missing library
 * fails the class's first use.
 */
package com.iflytek.tts.MttsService;

public final class Mtts {
	static{
		System.loadLibrary("aisound_mtts");
	}
	
	public native static int JniMttsDestory();
	public native static int JniMttsCreate(String fileName);
	public native static int JniMttsSpeak(String text);
	public native static int JniMttsStop();
	public native static int JniMttsSetParam(int paramName, int paramValue);
	public native static int JniIsPlaying();
	public native static boolean JniIsCreated();
	public native static int JniMttsGetVersion();
	public native static int JniMttsGetParam(int paramName);
}
