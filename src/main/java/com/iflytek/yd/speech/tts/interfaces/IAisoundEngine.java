/*
 * Speech engine contract: initialise with a context and path, speak text with audio settings to an
 * IAisoundListener, stop, set numeric parameters, and tear down.
 */
package com.iflytek.yd.speech.tts.interfaces;

import android.content.Context;

public interface IAisoundEngine {
	public int init( Context context, String ssprsPath );
	public int speak(String text, int callbackMode, int interval, int textEncoding, int format, int samplerate, int sampleSize, IAisoundListener listener);
	public int stop();
	public int setParam( int id, int value );
	public void destory();
}
