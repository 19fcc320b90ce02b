package com.iflytek.blc.feedback;

/**
 * 反馈提交的观察者
 */
public interface FeedbackObserver {
}
