/*
 * Kinds of problem a feedback report can be filed under.
 */
package com.iflytek.blc.feedback;

/**
 * 反馈问题的类型
 */
public enum FeedbackType {
	OTHER
}
