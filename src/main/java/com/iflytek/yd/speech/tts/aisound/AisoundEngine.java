/*
 * Wraps the native TTS library behind plain methods. The constructor registers this object as the
 * native callback target, and init opens a TtsResourceReader and creates the native engine. speak
 * records the listener for the utterance; the native side then calls back with output audio,
 * progress, watch messages and requests for resource bytes. Each public method first checks that
 * the library is loaded, and if not it logs and returns -1, or just returns from destory.
 */
package com.iflytek.yd.speech.tts.aisound;

import android.content.Context;

import com.iflytek.yd.aisound.Aisound;
import com.iflytek.yd.aisound.Aisound.IAisoundCallback;
import com.iflytek.yd.speech.tts.interfaces.IAisoundEngine;
import com.iflytek.yd.speech.tts.interfaces.IAisoundListener;
import com.iflytek.yd.util.log.Logging;

/**
 * 功能:
 * 1.封装jni接口，隐藏jni接口细节，供调用端去使用tts功能
 * 2.jni_watch_callback，onOutPutCallBack，onProcessCallBack（），onReadResCallback（）
 */
public final class AisoundEngine implements IAisoundCallback, IAisoundEngine {
	private IAisoundListener listener;
	private int outputOffset;
	
	/**
	 * 功能:注册各个回调函数，供jni使用
	 */
	public AisoundEngine()
	{
		// 此处注册回调函数
		Aisound.setAisoundCallbak(this);
	}
	
	public final void destory() {
		if(!Aisound.isJniLoaded())
		{
			Logging.e("SPEECH_AisoundEngine", "destory not found library");
			return;
		}
		
		if(resReader != null)
		{
			resReader.release();
		}
		Aisound.JniDestory();
	}

	public final int init(Context context, String desDir) {
		if(!Aisound.isJniLoaded())
		{
			Logging.e("SPEECH_AisoundEngine", "init not found library");
			return -1;
		}
		
		// The reader is created before JniCreate, so onReadResCallBack has a reader whenever it
		// runs after init.
		resReader = new TtsResourceReader(context, desDir);
		int result = Aisound.JniCreate();
		return result;
	}
	
	public final int setParam(int key, int val){
		int result = 0;
		if(!Aisound.isJniLoaded())
		{
			Logging.e("SPEECH_AisoundEngine", "setParam not found library");
			result = -1;
		}else{
			result = Aisound.setParam(key,val);
		}
		return result;
	}

	public final int speak(String grammer, 
			int tts_mode,
	        int speed,							
	        int volMultiplier,					
	        int da,								
	        int mt,								
	        int	bytes_per_sample,				
	        IAisoundListener listener) {
		
		int result = 0;
		if(!Aisound.isJniLoaded())
		{
			Logging.e("SPEECH_AisoundEngine", "speak not found library");
			result = -1;
		}else{
			// Reset for each utterance and stored along with the listener, which the callbacks
			// below use until the next speak replaces it.
			outputOffset = 0;
			this.listener = listener;
			result = Aisound.JniSpeak(grammer, tts_mode, speed, volMultiplier, da, mt, bytes_per_sample);
		}

		return result;
	}
	
	public final int stop() {
		int result = 0;
		if(!Aisound.isJniLoaded())
		{
			Logging.e("SPEECH_AisoundEngine", "stop not found library");
			result = -1;
		}else{
			result = Aisound.JniStop();
		}
		return result;
	}
	

	
	/**
	 * @category 以下接口实现了IAisoundCallback
	 */

	public final void onJniWatchCallBack(int mid, String ms) {
		if (listener != null) {
			listener.onWatchCallBack(mid, ms);
		}
	}
	
	/**
	 * Forwards the PCM buffer to the listener together with the current outputOffset.
	 */
	public final void onOutPutCallBack(int nlen, byte[] pcm_pData) {
		if (listener != null) {
			listener.onOutPutCallBack(pcm_pData, outputOffset);
		}
	}
	
	public final void onProcessCallBack(int percent) {
		if (listener != null) {
			listener.onProcessCallBack(percent);
		}
	}

	/**
	 * Native code requests len bytes at offset; they are read from the resource and handed back
	 * through JniReadResCopy. Without a reader, as before init, nothing is copied back.
	 */
	public final void onReadResCallBack(int offset, int len) {
		//jni 回调读取资源的接口
		if(resReader != null)
		{
			byte[] buf = resReader.readRes(offset, len);
			if(buf != null)
			{
				Aisound.JniReadResCopy(buf.length, buf);
			}
		}
	}
	



	private TtsResourceReader resReader;
}
