/*
 * Send-code callback; success also delivers a code string besides error info.
 */
package com.iflytek.blc.passport;

public interface PassportSendCodeObserver {

	public void OnSendCodeFailure(String action, String errorinfo);

	public void OnSendCodeSuccess(String action, String code, String errorinfo);
}
