/*
 * Receives recognition results or an error code, and supplies a mark string on request.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

import java.util.List;

public interface IAitalkListener {
	public void onResults(final List results);
	
	public void onError(final int errorCode);
	
	String onGetMark();
}
