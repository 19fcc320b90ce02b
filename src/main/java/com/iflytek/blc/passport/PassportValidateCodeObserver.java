/*
 * Receives the code validation outcome: one failure, one success method.
 */
package com.iflytek.blc.passport;

public interface PassportValidateCodeObserver {

	public void OnValidateCodeFailure(String action, String errorinfo);

	public void OnValidateCodeSuccess(String action, String errorinfo);
}
