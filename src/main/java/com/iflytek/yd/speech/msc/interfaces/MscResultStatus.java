package com.iflytek.yd.speech.msc.interfaces;

/**
 * State of a recognition result poll.
 */
public enum MscResultStatus {
	noResult, hasResult, resultOver, error;
}
