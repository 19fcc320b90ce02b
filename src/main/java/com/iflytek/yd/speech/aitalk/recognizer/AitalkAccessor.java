/*
 * Implements IAitalkAccessor by forwarding each call to the static Aitalk5 methods and keeps no
 * state of its own. Most methods pass their arguments through and return the engine's code
 * unchanged. setInputType and addLexicon translate between the interface's values and the engine
 * calls.
 */
package com.iflytek.yd.speech.aitalk.recognizer;

import android.content.Context;

import com.iflytek.yd.aitalk.Aitalk5;
import com.iflytek.yd.speech.aitalk.interfaces.AitalkLangType;
import com.iflytek.yd.speech.aitalk.interfaces.IAitalkAccessor;
import com.iflytek.yd.speech.aitalk.interfaces.IAitalkListener;

/**
 * Passes the recognizer's calls on to the Aitalk5 engine.
 */
final class AitalkAccessor implements IAitalkAccessor {

	@Override
	public int initEngine(Context context, AitalkLangType langType, String resourcePath, int res) {
		return Aitalk5.creatAitalk(context, langType, resourcePath, res);
	}

	@Override
	public void startTalk(String scene, IAitalkListener listener, String mark) {
		Aitalk5.start(scene, listener);
	}

	@Override
	public void stopTalk() {
		Aitalk5.stop();
	}

	@Override
	public int setInputType(int type) {
		// VALUE_ES_INPUT_FEATURE selects feature input; any other value selects setInputVav.
		return type == Aitalk5.VALUE_ES_INPUT_FEATURE ? Aitalk5.setInputFeature() : Aitalk5.setInputVav();
	}

	@Override
	public int appendData(byte[] data, int len) {
		return Aitalk5.appendData(data, len);
	}

	@Override
	public int endData() {
		return Aitalk5.endData();
	}

	/** 0 when every word was added. */
	@Override
	public int addLexicon(String dictName, String[] vocs, int vocCount, String[] ids, String afterVad) {
		// Returns 0 only when the engine's returned count equals vocCount; e.g. 5 words with 5
		// added give 0, while 4 added give -1.
		return Aitalk5.addLexiconItem(dictName, vocs, 0) == vocCount ? 0 : -1;
	}

	@Override
	public int setHotWords(String itemName, String[] nameArray) {
		return Aitalk5.setHotWords(itemName, nameArray, 1);
	}

	@Override
	public int setPitchEnable(boolean isPitchEnable) {
		return Aitalk5.setPitchEnable(isPitchEnable);
	}

	@Override
	public int buildGrammar(byte[] grammar, String afterVad) {
		// Passes the whole array length, so a null grammar throws NullPointerException here.
		return Aitalk5.buildGrammar(grammar, grammar.length);
	}

	@Override
	public void destroy() {
		Aitalk5.destory();
	}

	@Override
	public void setTempSceneItem(String itemName, String[] nameArray, String afterVad) {
		Aitalk5.setTempSceneItem(itemName, nameArray, afterVad);
	}
}
