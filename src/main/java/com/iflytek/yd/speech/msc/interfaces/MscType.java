package com.iflytek.yd.speech.msc.interfaces;

/**
 * Session types; their names are the type strings MscConfig compares against.
 */
public enum MscType {
	/**
	 * Renaming a constant changes the type string it matches.
	 */
	sms, other, url, contact, keyword, evaluate;
}
