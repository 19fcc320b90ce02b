package com.iflytek.yd.speech.msc.interfaces;

/**
 * Kinds of user data uploaded to MSC; the name is sent as the data type.
 */
public enum MscUploadType {
	/**
	 * Renaming a constant changes the data type sent.
	 */
	contact, userword;
}
