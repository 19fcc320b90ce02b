/*
 * Receives the find-password request's outcome: one failure, one success method.
 */
package com.iflytek.blc.passport;

public interface PassportFindPasswordObserver {

	public void OnFindPasswordFailure(String action, String errorinfo);

	public void OnFindPasswordSuccess(String action, String errorinfo);
}
