/*
 * Proxy that AitalkRecognizer passes to accessor.startTalk. For errors it ends and stops the
 * accessor session, and for results it stops the session, in both cases before forwarding to the
 * caller's extendListener. The caller therefore gets each callback after the engine session has
 * been closed.
 */
package com.iflytek.yd.speech.aitalk.recognizer;

import com.iflytek.yd.speech.aitalk.interfaces.IAitalkListener;
import com.iflytek.yd.util.log.Logging;

import java.util.List;

final class RecognizerListener implements IAitalkListener {
	private final AitalkRecognizer recognizer;

	RecognizerListener(AitalkRecognizer recognizer) {
		super();
		this.recognizer = recognizer;
	}

	@Override
	public final void onError(int errorCode) {
		recognizer.accessor.endData();
		recognizer.accessor.stopTalk();
		if (null != recognizer.extendListener) {
			recognizer.extendListener.onError(errorCode);
		} else {
			Logging.d("SPEECH_AitalkRecognizer", "onError mExtendListener = null");
		}
	}

	@Override
	public final String onGetMark() {
		// Relies on extendListener having been set by startTalk, which happens before the start
		// command is queued.
		return recognizer.extendListener.onGetMark();
	}

	@Override
	public final void onResults(List results) {
		// The session is stopped before the caller sees the results, so a new startTalk from
		// inside the callback does not meet a running engine.
		recognizer.accessor.stopTalk();
		if (null != recognizer.extendListener) {
			recognizer.extendListener.onResults(results);
		} else {
			Logging.d("SPEECH_AitalkRecognizer", "onResults mExtendListener = null");
		}
	}

}
