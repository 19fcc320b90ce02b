/*
 * Receives wake-word results as a CM index, error ids, and record callbacks carrying a record
 * string, CM, buffer size, buffer list and id.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

import java.util.ArrayList;

public interface IIvwListener {
	public void onIvwResult(int cmIndex);
	
	public void onIvwError(int errorID);
	
	public void onIvwRecord(final String records, int cm, int buffSize, ArrayList buffArray, int id);
}
