/*
 * Receives the registration request's outcome: one failure, one success method.
 */
package com.iflytek.blc.passport;

public interface PassportRegisterObserver {

	public void OnRegisterFailure(String userId, String errorinfo);

	public void OnRegisterSuccess(String userId, String errorinfo);
}
