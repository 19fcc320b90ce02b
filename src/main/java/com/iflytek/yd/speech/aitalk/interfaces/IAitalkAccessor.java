/*
 * Low-level recognition engine contract. It covers initialising with a language, login parameters
 * and a type, and loading lexicons, hot words or grammars. It also covers running a session by
 * starting it with a listener and mark, appending audio data, ending the data, and finally
 * destroying the engine.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

import android.content.Context;

public interface IAitalkAccessor{
	public int initEngine(Context context, AitalkLangType langType, String login_paramer, int type);
	
	public void startTalk(final String text, IAitalkListener listener, String mark);
	
	public void stopTalk();
	
	public int setInputType(int type);
	
	public int appendData(byte[] data, int len);
	
	public int endData();
	
	public int addLexicon(String dictString, String[] vocs, int vocCount, String[] ids, String afterVad);

	public int setHotWords(String itemName, String[] nameArray);
	
	public int setPitchEnable(boolean isPitchEnable);
	
	public int buildGrammar(byte[] grammar, String afterVad);
	
	public void destroy();

	public void setTempSceneItem(String itemName, String[] nameArray, String afterVad);
}
