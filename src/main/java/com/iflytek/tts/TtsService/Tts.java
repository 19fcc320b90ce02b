/*
 * Declares static JNI entry points into the aisound55 native library, which is loaded when the
 * class initialises. It mirrors the Mtts wrapper but uses its own library and method names.
 */
package com.iflytek.tts.TtsService;

public final class Tts{
	static{
		System.loadLibrary("aisound55");
	}
	
	public native static int JniDestory();
	public native static int JniCreate(String fileName);
	public native static int JniSpeak(String text);
	public native static int JniStop();
	public native static int JniSetParam(int paramName, int paramValue);
	public native static int JniIsPlaying();
	public native static boolean JniIsCreated();
	public native static int JniGetVersion();
	public native static int JniGetParam(int paramName);
}
