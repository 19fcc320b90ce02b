package com.iflytek.blc.log;

/**
 * 日志级别, 由LogUtil.priority2Int转为底层的整数
 */
public enum LogPriority {
}
