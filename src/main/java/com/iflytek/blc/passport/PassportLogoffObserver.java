/*
 * Receives the logoff request's outcome: one failure, one success method.
 */
package com.iflytek.blc.passport;

public interface PassportLogoffObserver {

	public void OnLogoffFailure(String userId, String errorinfo);

	public void OnLogoffSuccess(String userId, String errorinfo);
}
