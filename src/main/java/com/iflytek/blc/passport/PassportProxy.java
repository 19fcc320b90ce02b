package com.iflytek.blc.passport;

/**
 * 通行证相关功能代理类
 *
 */
public class PassportProxy {

    /**
     * Handle of the one request in flight, shared by all operations; 0 means none. Static and
     * unsynchronized, so calls from several threads can race.
     */
    private static int requestHandle = 0;

    /**
     * 取消当前请求
     *
     */
    public static void cancel() {
        // Reset to 0 after cancelling so a second cancel does not pass a stale handle to native
        // code.
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }
    }

    /**
     * 取消请求
     *
     * @param handle 请求句柄
     */
    private static native void nativeCancel(int handle);

    /**
     * 找回密码
     *
     * @param observer 回调接口实例
     * @param user     通行证账户
     * @return 请求句柄，取消使用
     */
    private static native int nativeStartFindPWD(PassportFindPasswordObserver observer, String user);

    /**
     * 登录通行证
     *
     * @param observer 登录回调接口实例
     * @param user     通行证账户
     * @param pwd      密码
     * @param extInfo  扩展信息
     * @return 请求句柄，取消使用
     */
    private static native int nativeStartLogin(PassportLoginObserver observer,
                                               String user, String pwd, String extInfo, boolean isMd5);

    /**
     * 注销通行证
     *
     * @param observer
     * @return 请求句柄，取消使用
     */
    private static native int nativeStartLogoff(PassportLogoffObserver observer);

    /**
     * 注册通行证
     *
     * @param observer 注册回调接口实例
     * @param user     通行证账户
     * @param pwd      密码
     * @param mobile   手机号码
     * @param gender   性别
     * @param authCode 手机获取的验证码
     * @return 请求句柄，取消使用
     */
    private static native int nativeStartRegister(PassportRegisterObserver observer,
                                                  String user, String pwd, String mobile, int gender, String authCode);

    /**
     * 发送验证码
     *
     * @param observer 回调接口实例
     * @param mobile   手机号码
     * @return 请求句柄，取消使用
     */
    private static native int nativeStartSendCode(PassportSendCodeObserver observer, String mobile);

    /**
     * 更新用户信息
     *
     * @param observer 回调接口实例
     * @param user     通行证账户
     * @param pwd      密码
     * @param mobile   手机号码
     * @param gender   性别
     * @param nickname 昵称
     * @return 请求句柄，取消使用
     */
    private static native int nativeStartUpdateUserInfo(PassportUpdateUserInfoObserver observer,
                                                        String user, String pwd, String mobile, int gender, String nickname, String authCode);

    /**
     * 验证手机验证码
     *
     * @param observer 回调接口实例
     * @param user     通行证账户
     * @param mobile   手机号码
     * @param authCode 手机获取的验证码
     * @return 请求句柄，取消使用
     */
    private static native int nativeStartValidateCode(PassportValidateCodeObserver observer,
                                                      String user, String mobile, String authCode);

    /**
     * 找回密码
     *
     * @param observer 回调接口实例
     * @param user     通行证账户
     * @return 请求句柄，取消使用
     */
    public static int startFindPWD(PassportFindPasswordObserver observer, String user) {
        // Only one request may be open at a time: starting any operation cancels whatever request
        // came before, even of a different kind.
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        requestHandle = nativeStartFindPWD(observer, user);
        return requestHandle;
    }

    /**
     * 登录通行证
     *
     * @param observer 登录回调接口实例
     * @param user     通行证账户
     * @param pwd      密码
     * @param extInfo  扩展信息
     * @return 请求句柄，取消使用
     */
    public static int startLogin(PassportLoginObserver observer, String user, String pwd, String extInfo) {
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        // This overload always sends isMd5 as false, so pwd is passed through as given.
        requestHandle = nativeStartLogin(observer, user, pwd, extInfo, false);
        return requestHandle;
    }

    public static int startLogin(PassportLoginObserver observer,
                                 String user, String pwd, String extInfo, boolean isMd5) {

        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        requestHandle = nativeStartLogin(observer, user, pwd, extInfo, isMd5);
        return requestHandle;
    }

    /**
     * 注销通行证
     *
     * @param observer
     * @return 请求句柄，取消使用
     */
    public static int startLogoff(PassportLogoffObserver observer) {
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        requestHandle = nativeStartLogoff(observer);
        return requestHandle;
    }

    /**
     * 注册通行证
     *
     * @param observer 注册回调接口实例
     * @param user     通行证账户
     * @param pwd      密码
     * @param mobile   手机号码
     * @param gender   性别
     * @param authCode 手机获取的验证码
     * @return 请求句柄，取消使用
     */
    public static int startRegister(PassportRegisterObserver observer,
                                    String user, String pwd, String mobile, UserSex gender, String authCode) {
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        // The native side takes the enum ordinal: Unknow 0, Female 1, Male 2. A null gender is
        // sent as 0, the same as Unknow, so reordering UserSex changes what is sent.
        int sex = gender != null ? gender.ordinal() : 0;
        requestHandle = nativeStartRegister(observer, user, pwd, mobile, sex, authCode);
        return requestHandle;
    }

    /**
     * 发送验证码
     *
     * @param observer 回调接口实例
     * @param mobile   手机号码
     * @return 请求句柄，取消使用
     */
    public static int startSendCode(PassportSendCodeObserver observer, String mobile) {
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        requestHandle = nativeStartSendCode(observer, mobile);
        return requestHandle;

    }

    /**
     * 更新用户信息
     *
     * @param observer 回调接口实例
     * @param user     通行证账户
     * @param pwd      密码
     * @param mobile   手机号码
     * @param gender   性别
     * @param nickname 昵称
     * @return 请求句柄，取消使用
     */
    public static int startUpdateUserInfo(PassportUpdateUserInfoObserver observer,
                                          String user, String pwd, String mobile, UserSex gender, String nickname, String authCode) {
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        // Same ordinal mapping as startRegister; null becomes 0.
        int sex = gender != null ? gender.ordinal() : 0;
        requestHandle = nativeStartUpdateUserInfo(observer, user, pwd, mobile,
                sex, nickname, authCode);
        return requestHandle;
    }

    /**
     * 验证手机验证码
     *
     * @param observer 回调接口实例
     * @param user     通行证账户
     * @param mobile   手机号码
     * @param authCode 手机获取的验证码
     * @return 请求句柄，取消使用
     */
    public static int startValidateCode(PassportValidateCodeObserver observer,
                                        String user, String mobile, String authCode) {
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        requestHandle = nativeStartValidateCode(observer, user, mobile, authCode);
        return requestHandle;
    }
}
