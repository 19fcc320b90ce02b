/*
 * Language variants that a recognizer engine can be initialised with.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

public enum AitalkLangType {
	Chinese, Cantonese, ChineseSms,
}
