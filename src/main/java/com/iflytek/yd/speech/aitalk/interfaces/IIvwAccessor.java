/*
 * Low-level wake-word engine contract: initialise from a byte buffer and a parameter string,
 * append audio, read getResult and getResultCm, reset between sessions and release when done.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

public interface IIvwAccessor {
	public int init(byte[] in, int len, String params);
	
	public int appendData(byte[] data, int len);
	
	public int getResultCm();
	
	public int getResult();
	
	public void reset();
	
	public int release();
	
	public int setParamer(int judgeStartFlag, int firstDis, int lastDis);
	
	public boolean isInited();
}
