/*
 * Wraps the aisound5_yd_v2 native speech engine behind static JNI methods. Static onJni*CB methods
 * forward engine events to one registered IAisoundCallback and drop them when none is set. A load
 * failure is caught and recorded, so callers can check isJniLoaded before any native call.
 */
package com.iflytek.yd.aisound;

public class Aisound 
{
	/**
	 * Shared by all the callback methods; each setAisoundCallbak call replaces it, and passing
	 * null stops forwarding.
	 */
	private static IAisoundCallback mAisoundListener = null;
 
	private static final String LIB_NAME = "aisound5_yd_v2";
	
	private static final String TAG = "SPEECH_Aisound";
	
	private static boolean mIsJniLoaded = false;
	
	static {	
		// Catching the link error lets the class still initialise; mIsJniLoaded then stays false.
		try{
			System.loadLibrary(LIB_NAME);
			mIsJniLoaded = true;
		}catch(UnsatisfiedLinkError e ){
			e.printStackTrace();
		}		
	}
	
	public interface IAisoundCallback {
		
		public void onOutPutCallBack(int nMagic, byte[] pData);
	
		public void onProcessCallBack(int nMagic);
		
		public void onReadResCallBack(int nMagic, int result);

		public void onJniWatchCallBack(int nMagic, String pData);
	}
	
	public static void setAisoundCallbak(IAisoundCallback listener)	{
		mAisoundListener = listener;
	}
	
	public static boolean isJniLoaded(){
		return mIsJniLoaded; 
	}	
	
	public static void onJniOutputCB(int magic, byte[] data) {
		if (mAisoundListener != null)
			mAisoundListener.onOutPutCallBack(magic, data);		
	}

	/**
	 * Only the magic value is forwarded; the result argument is dropped.
	 */
	public static void onJniProcessCB(int nMagic, int result) {
		if (mAisoundListener != null)
			mAisoundListener.onProcessCallBack(nMagic);		
	}	
	
	public static void onJniReadResCB(int nMagic, int result) {
		if (mAisoundListener != null)
			mAisoundListener.onReadResCallBack(nMagic, result);		
	}

	public static void onJniWatchCB(int nMagic, String data) {
		if (mAisoundListener != null)
			mAisoundListener.onJniWatchCallBack(nMagic, data);		
	}
		
	
	public static native int JniCreate();
	public static native int JniDestory(); 
	public static native int JniSpeak(String text, int effect, int textCodeType, 
									int placepdau, int rate, int volume, 
									int id);
	public static native int JniStop();
	public static native int JniSetParam(int iParam, int iValue ); 
	public static native int JniGetParam(int pParam);
	
	public static native String JniGetVersion();
	
	public static native int JniReadResCopy(int id, byte[] data);
	
	
	/**
	 * Passes straight through to the native setter and returns its code unchanged.
	 */
	public static int setParam(int id, int param) {
		return JniSetParam(id, param);
	}

	public static int getParam(int param) {
		return JniGetParam(param);
	}
}
