/*
 * Hands out one shared speech recognizer and one shared wake-word engine per process, building
 * each lazily on its first request and returning the same instance afterwards. Both creators are
 * synchronized on the class, so concurrent first calls still build only one instance.
 */
package com.iflytek.yd.speech.aitalk.factory;

import android.content.Context;

import com.iflytek.yd.aitalk.Aitalk5;
import com.iflytek.yd.speech.aitalk.recognizer.AitalkRecognizer;
import com.iflytek.yd.speech.aitalk.recognizer.IvwEngine;
import com.iflytek.yd.speech.aitalk.interfaces.IAitalkRecognizer;
import com.iflytek.yd.speech.aitalk.interfaces.IIvwEngine;

public class AitalkFactory {
	public static final int TYPE_AITALK5 = 5;

	private static IAitalkRecognizer mAitalk = null;
	private static IIvwEngine mIvw = null;
	
	public static final int INPUT_TYPE_WAV = 0;
	public static final int INPUT_TYPE_FEATURE = 1;
	
	/**
	 * Context and mType take effect only on the first call; later calls return the existing
	 * recognizer even if a different type is passed.
	 */
	public static synchronized IAitalkRecognizer createAitalk(Context context, final int mType){
		if(mAitalk == null){
			mAitalk = new AitalkRecognizer(context, mType);
		}
		
		return mAitalk;
	}
	
	public static synchronized IIvwEngine createIvwEngine(Context context) {
		if(mIvw == null){
			mIvw = new IvwEngine(context);
		}
		
		return mIvw;
	}
	
	public static boolean isJniLoaded(){
		return Aitalk5.isJniLoaded();
	}
}
