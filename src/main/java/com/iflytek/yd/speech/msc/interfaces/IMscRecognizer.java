/*
 * Contract for a speech recognizer: setting it up and tearing it down, starting, stopping or
 * aborting a session, and feeding recorded audio. It also relays recorder, VAD and UI events,
 * transfers data, and reports the session id, token and last error.
 */
package com.iflytek.yd.speech.msc.interfaces;

public interface IMscRecognizer {
	public void initialize(String threadName, int timeOut);
	public void reinitialize();
	public void uninitialize();
	
	/**
	 * Takes the recognition type as a string, plus a grammar, sample rate and timeout; MscConfig
	 * maps the same type strings and sample rates to session parameters and a grammar.
	 */
	public void beginRecognize(String MscType,
			String grammar, int sampleRate, int timeOutMs,
			com.iflytek.yd.speech.msc.interfaces.MscType params);

	public void stopRecognize();
	public void abortRecognize(int abortType);
	
	public boolean isRuning();
	public boolean isIdle();
	
	public boolean uploadData2(String[] InData, String DataName, int OverTime);
	public void downloadData(String data);
	public boolean uploadCantoneseData(String data);
	public void searchText(String data, String key);
	
	public int setMspParams(String param, String val);
	public void notifyUiFirstShow();
	public void notifyUiLastShow();
	
	public void notifyVadOut(int startDetect);
	public void notifyVadAppend(int endDetect);
	public void notifyVadEnd();
	public void notifyVadPos(int vad_bos, int vad_eos, int vad_dur);
	
	public void notifyRecordOpen();
	public void notifyRecordClose();
	public void notifyRecordReady();
	public void notifyRecordData();
	public void notifyRecordStop(int mstopType);
	public void putRecordData(byte [] RecordData, int dataLen);
	
	public String getSessionId();
	public int getSessionToken();
	public int getErrCode();
	public String getErrDetail();
	
}
