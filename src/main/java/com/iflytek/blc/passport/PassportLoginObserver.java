/*
 * Login callback; success also carries a token and a ClientUserInfo profile.
 */
package com.iflytek.blc.passport;

/**
 * 登录回调接口
 *
 */
public interface PassportLoginObserver {

    public void OnLoginFailure(String userId, String errorinfo);

    public void OnLoginSuccess(String userId, String token, ClientUserInfo info);

}
