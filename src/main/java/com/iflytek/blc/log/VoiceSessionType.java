package com.iflytek.blc.log;

/**
 * 语音会话的种类; 底层按ordinal()区分
 */
public enum VoiceSessionType {
}
