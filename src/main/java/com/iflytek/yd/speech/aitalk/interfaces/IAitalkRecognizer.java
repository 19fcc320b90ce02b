/*
 * Recognizer contract that AitalkFactory returns. Unlike IAitalkAccessor, its initEngine,
 * addLexicon and buildGrammar calls return nothing. Lexicon and grammar calls take an id, matching
 * the id-carrying callbacks on the IAitalkInitListener given to initEngine. It also adds activity
 * lifecycle hooks, a resource check and queries for the running, idle and inited states.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

public interface IAitalkRecognizer{
	public void onActivityCreate();
	
	public void initEngine(AitalkLangType langType, String login_paramer, int type, IAitalkInitListener listener);
	
	public void startTalk(IAitalkListener listener, String mark, String afterVad);
	
	public void stopTalk();
	
	public boolean isRunning();
	
	public boolean isIdle();
	
	public boolean isInited();
	
	public int setInputType(int type);
	
	public int appendData(byte[] data, int len);
	
	public int endData();
	
	public void addLexicon(int id, String dictString, String[] vocs, int vocCount, String[] ids, String afterVad);

	public void setHotWords(String itemName, String[] nameArray);
	
	public int setPitchEnable(boolean isPitchEnable);
	
	public void buildGrammar(int id, byte[] grammar, String afterVad);
	
	public int checkResouce(String resPath, int checkFlag);

	public void onActivityDestroy();
	
	public void destroy();
	
	public AitalkLangType getAitalkLangType();

	public void setTempSceneItem(String itemName, String[] nameArray, String afterVad);
}
