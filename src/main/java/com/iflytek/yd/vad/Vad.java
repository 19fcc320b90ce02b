/*
 * Static wrapper around a native voice activity detector that keeps one detector handle for the
 * whole process. initialize creates it at 16000 Hz and applies default begin-point, end-point,
 * speech-timeout, feature, VAD and early-start settings. Audio is then fed through checkVAD,
 * closed with endData, and results are copied into a VadData by fixFetchData. Every handle-based
 * method does nothing and returns a default while the handle is 0: when the library failed to
 * load, before initialize succeeds, and after uninitialize.
 */
package com.iflytek.yd.vad;

import com.iflytek.yd.speech.vad.VadData;
import com.iflytek.yd.util.log.Logging;

/**
 * 
 * 人声端点检测
 * 
 */
public class Vad {
	private static final String	TAG				= "SPEECH_Vad";
	/**
	 * Set only by the static block; when false, initialize never assigns the handle.
	 */
	private static boolean		mIsJniLoad		= false;
	private static final int	VAD_DEF_SAMPLE		= 16000;

	// 参数id
	private static final int VAD_PARAM_RESPONSETIMEOUT	= 0;	// 无语音起始点超时时间
	private static final int VAD_PARAM_SPEECHTAIL		= 1;	// 后端点参数
	private static final int VAD_PARAM_SPEECHTIMEOUT	= 3;	// 语音最大可录制时长
	private static final int VAD_PARAM_VADENABLE		= 4;	// 是否启用Vad检测功能。0表示关闭。
	private static final int VAD_PARAM_FEATUREENABLE	= 5;	// 是否生成特征数据。0表示关闭。
	private static final int VAD_PARAM_EARLYSTARTENABLE	= 6;	// 提前点
	private static final int VAD_PARAM_APP_KEY			= 256;	// 设置appid

	/**
	 * Shared by every caller in the process; a further initialize call replaces the stored value.
	 */
	private static int mVadHandle = 0;
	private static final int ERROR_JNILOAD		= -2;  // jni加载失败

	static {
		try {
			System.loadLibrary("vad2_yd_v3");
			mIsJniLoad = true;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	private static native int JniInitialize(int samplerate);

	private static native void JniUninitialize(int handle);

	private static native int JniSetParam(int handle, int paramId, int param,
			String value);

	private static native int JniAppendData(int handle, byte[] data, int dataSize);

	private static native int JniFixFetchData(int handle);

	private static native void JniReset(int handle);

	private static native int JniEndAudioData(int handle);

	private static native byte[] JniGetWavData();

	private static native byte[] JniGetFeatureData();

	private static native byte[] JniGetCmpFeatureData();

	private static native int JniCalcVolum();

	private static native long JniGetParam(int param);

	private static native int JniGetLastSpeechPosStart(int handle);
	private static native int JniGetLastSpeechPosEnd(int handle);
	private static native int JniGetLastSpeechQuality(int handle);
	private static native int JniGetLastSpeechFirstOut(int handle);
	
	/**
	 * Needs only the loaded library, not a handle; returns -2 when loading failed.
	 */
	public static long getAppParam() {
		return mIsJniLoad ? JniGetParam(VAD_PARAM_APP_KEY) : ERROR_JNILOAD;
	}
	
	public static boolean initialize() {
		if (mIsJniLoad) {
			mVadHandle = JniInitialize(VAD_DEF_SAMPLE);
			
			if (mVadHandle!=0) {
				// The defaults are applied only when the native side returned a non-zero handle.
				setBeginPointParam(3000);
				setEndPointParam(1500);
				setSpeechTimeout(30000);
				setFeatrueEnable();				
				setVadEnable();
				setEarlyStartEnable();
			}
			
			Logging.d(TAG, "initialize handle=" + mVadHandle);			
		}
		// Stays false if the library did not load, since the handle is then never assigned.
		return (0 != mVadHandle);
	}
	
	public static void uninitialize(){
		if(mVadHandle != 0){
			JniUninitialize(mVadHandle);
		}
		// Cleared even when it was already 0, so a second call makes no native call.
		mVadHandle = 0;
	}

	public static void reset() {
		if (mVadHandle != 0)
			JniReset(mVadHandle);
	}

	/**
	 * The key travels as the string argument with numeric value 0; every other setter passes a
	 * null string.
	 */
	public static int setAppParam(String appKey) {
		return setParam(VAD_PARAM_APP_KEY, 0, appKey);		
	}

	public static int setBeginPointParam(int ptimeout) {
		return setParam(VAD_PARAM_RESPONSETIMEOUT, ptimeout);
	}
	
	public static int setEndPointParam(int ptimeout) {
		return setParam(VAD_PARAM_SPEECHTAIL, ptimeout);
	}
	
	public static int setSpeechTimeout(int timeout){
		return setParam(VAD_PARAM_SPEECHTIMEOUT, timeout);
	}
	
	public static int setVadEnable() {
		return setParam(VAD_PARAM_VADENABLE, 1);
	}

	public static int setVadDisable() {
		return setParam(VAD_PARAM_VADENABLE, 0);
	}
	
	public static int setFeatrueEnable() {
		return setParam(VAD_PARAM_FEATUREENABLE, 1);
	}
	
	public static int setFeatrueDisable() {
		return setParam(VAD_PARAM_FEATUREENABLE, 0);
	}
	
	public static int setEarlyStartEnable() {
		return setParam(VAD_PARAM_EARLYSTARTENABLE, 1);
	}
	
	public static int setEarlyStartDisable() {
		return setParam(VAD_PARAM_EARLYSTARTENABLE, 0);
	}
	
	private static int setParam(int param,int paramValue){
		return setParam(param, paramValue, null);
	}
	
	/**
	 * Returns -2 without a handle; otherwise it returns the native result, which is also logged.
	 */
	private static int setParam(int param,int paramValue,String key){
		int ret = -2;
		if (mVadHandle != 0) {
			ret = JniSetParam(mVadHandle, param, paramValue, key);
			Logging.d(TAG, "setParam id=" + param + " value=" + paramValue
					+" ret="+ret);
		}
		return ret;		
	}

	/**
	 * With no handle the status is 0 and vd is left untouched. Otherwise the volume is refreshed
	 * after each appended block, so vd must be non-null.
	 */
	public static int checkVAD(byte[] data, int size, VadData vd) {
		int status = 0;

		if (mVadHandle != 0) {
			status = JniAppendData(mVadHandle, data, size);
			vd.volumeLevel = JniCalcVolum();
		}
		return status;
	}

	/**
	 * Returns 0 without calling native code when there is no handle.
	 */
	public static int endData() {
		int ret = 0;
		if (mVadHandle != 0) {
			ret = JniEndAudioData(mVadHandle);
		}
		return ret;
	}

	/**
	 * Copies the native status, last-speech start, end, quality and first-out values into vd. The
	 * three byte arrays are fetched only when the status is not 11; otherwise, as when there is no
	 * handle, they are set to null. Without a handle the other vd fields keep their previous
	 * values and 0 is returned.
	 */
	public static int fixFetchData(VadData vd) {

		int ret = 0;

		if (mVadHandle != 0) {
			ret = JniFixFetchData(mVadHandle);
			vd.status = ret;
			vd.lastSpeechStart = JniGetLastSpeechPosStart(mVadHandle);
			vd.lastSpeechEnd = JniGetLastSpeechPosEnd(mVadHandle);
			vd.lastSpeechQuality = JniGetLastSpeechQuality(mVadHandle);
			vd.lastSpeechFirstOut = JniGetLastSpeechFirstOut(mVadHandle);
			/**
			 * 状态为11时不读取pcm和特征数据，wavData，feaData和cmpFeaData置空
			 */
			if(11 != vd.status){
				vd.wavData = JniGetWavData();
				vd.feaData = JniGetFeatureData();
				vd.cmpFeaData = JniGetCmpFeatureData();
			}else{
				vd.wavData = null;
				vd.feaData = null;
				vd.cmpFeaData = null;
			}
		} else {
			vd.wavData = null;
			vd.feaData = null;
			vd.cmpFeaData = null;
		}
		return ret;
	}

}
