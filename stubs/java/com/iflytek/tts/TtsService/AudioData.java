package com.iflytek.tts.TtsService;

/**
 * Stand-in for the Java callback class of the offline TTS engines aisound55 and aisound_mtts
 * (whose own classes can't be had): the JNI stand-ins in stubs/native call onJniOutData with each
 * block of PCM they synthesize, which is handed to the callback the app set.
 */
public class AudioData {

	public interface a {
		void a(int watch, byte[] outputData);
	}

	private static a callback;

	public static void setAisoundCallbak(a aisoundCallback) {
		callback = aisoundCallback;
	}

	/** Called from native code while JniSpeak/JniMttsSpeak runs; watch is the text position. */
	static void onJniOutData(int watch, byte[] data) {
		if (callback != null) {
			callback.a(watch, data);
		}
	}
}
