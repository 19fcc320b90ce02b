/*
 * Receives the user-info update outcome: one failure, one success method.
 */
package com.iflytek.blc.passport;

public interface PassportUpdateUserInfoObserver {

	public void OnUpdateUserInfoFailure(String action, String errorinfo);

	public void OnUpdateUserInfoSuccess(String action, String errorinfo);
}
