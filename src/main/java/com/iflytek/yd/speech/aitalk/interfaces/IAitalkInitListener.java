/*
 * Callbacks that report the outcome of engine initialisation, lexicon loading and grammar
 * building, each carrying an error code.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

public interface IAitalkInitListener {
	public void onInitFinish(int errorCode);
	
	public void onAddLexiconFinish(int id, int errorCode, String info);
	
	public void onBuildFinish(int id, int errorCode, String info);
}
