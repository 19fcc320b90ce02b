/*
 * Groups the calls an MSC session engine offers: setup and teardown, session begin and end, data
 * input, result polling, parameter access and traffic counters.
 */
package com.iflytek.yd.speech.msc.interfaces;

/**
 * One MSC session engine (recognition or evaluation) as MscRecognizer drives it.
 */
public interface IMscEngine {
	public boolean initialize(String param, int timeout);
	public void unInitialize();

	public boolean sessionBegin(String grammar, String param, int sampleRate);
	public void sessionEnd(String reason);

	public boolean putAudioData(byte[] data, int length);
	public boolean putText(String text, String param);
	public boolean endPutData();

	/**
	 * Status of the latest poll, one of the four MscResultStatus values.
	 */
	public MscResultStatus getResultStatus();
	public byte[] getResult();
	public int getErrorCode();

	public String getSessionParams(String key);
	public int setSessionParams(String key, String value);
	public int setMspParams(String key, String value);

	public int getUpTrafficFlow();
	public int getDownTrafficFlow();
}
