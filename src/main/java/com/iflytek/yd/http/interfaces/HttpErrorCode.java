package com.iflytek.yd.http.interfaces;

/**
 * 网络错误码的公共类型; 各模块的错误码类实现它
 */
public interface HttpErrorCode {
}
