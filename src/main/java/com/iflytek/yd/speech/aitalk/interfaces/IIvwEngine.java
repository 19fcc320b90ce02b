/*
 * Wake-word engine contract that AitalkFactory returns: point it at file or asset resources, set
 * CM values, start with a listener, stream audio, then stop, clear its cache or release it.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

public interface IIvwEngine{
	public void setFileResPath(String resPath);
	
	public void setAssetResPath(String assetPath);
	
	public void setWakeCM(int[] cmList);
	
	public void setLowerCM(int CM, boolean enable);
	
	public void start(IIvwListener listener, int resultCM);
	
	public int appendData(byte[] data, int len);
	
	public void stop();
	
	public void clearCache();
	
	public void release();
}
