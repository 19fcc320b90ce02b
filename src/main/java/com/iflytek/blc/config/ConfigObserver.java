package com.iflytek.blc.config;

/**
 * 运行配置请求的观察者, 由ConfigProxy.start传入
 */
public interface ConfigObserver {
}
