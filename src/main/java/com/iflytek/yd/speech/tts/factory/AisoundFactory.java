/*
 * Hands out one shared IAisoundEngine, built as an AisoundEngine on the first request, and reports
 * whether the native Aisound library has loaded.
 */
package com.iflytek.yd.speech.tts.factory;

import com.iflytek.yd.aisound.Aisound;
import com.iflytek.yd.speech.tts.aisound.AisoundEngine;
import com.iflytek.yd.speech.tts.interfaces.IAisoundEngine;

public class AisoundFactory {

	private static IAisoundEngine mAisound = null;

	public static synchronized  IAisoundEngine createAisoundEngine(){
		if ( null == mAisound )
			mAisound = new AisoundEngine();
		return mAisound;
	}
	
	public static boolean isJniLoaded()
	{
		return Aisound.isJniLoaded();
	}
}
