/*
 * Hands out one process-wide recognizer and one TTS engine. Each is created on the first call and
 * returned on every later call. Both methods are static synchronized, so they lock on the class,
 * and concurrent first calls still build only one instance.
 */
package com.iflytek.yd.speech.msc.factory;

import android.content.Context;

import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.speech.msc.engine.MscRecognizer;
import com.iflytek.yd.speech.msc.engine.TtsMscEngine;
import com.iflytek.yd.speech.msc.interfaces.IMscListener;
import com.iflytek.yd.speech.msc.interfaces.IMscRecognizer;
import com.iflytek.yd.speech.msc.interfaces.IMscTtsEngine;
import com.iflytek.yd.speech.msc.interfaces.MscConfig;

public class MscFactory {

	private static IMscRecognizer mMscReco = null;
	private static IMscTtsEngine mMscTts = null;
	
	/**
	 * Arguments matter only on the first call; later calls return the existing engine and ignore
	 * whatever type, timeout or config they pass.
	 */
	public static synchronized IMscTtsEngine createMscTtsEngine(String engineType, int timeOutMs, MscConfig mscConfig) {
		if(null == mMscTts) {
			mMscTts = new TtsMscEngine(engineType, timeOutMs, mscConfig);
		}
		return mMscTts;
	}
	
	public static synchronized IMscRecognizer createMscRecognizer(Context context, IMscListener mscListener, MscConfig mscConfig, AppConfig appConfig) {
		if(null == mMscReco) {
			mMscReco = new MscRecognizer(context, mscListener, mscConfig, appConfig);
		}
		return mMscReco;
	}
	
}
