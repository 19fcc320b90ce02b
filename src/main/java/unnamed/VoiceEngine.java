package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Thin wrapper that forwards recognition calls to SpeechRecognizer and TTS calls to
 * SpeechSynthesizer.
 */
public class VoiceEngine {

	private Recognizer recognizer;
	private SpeechCallback tts;

	public VoiceEngine(Context ctx) {
		recognizer = SpeechRecognizer.getInstance();
		tts = SpeechSynthesizer.getInstance(ctx);
	}

	public void startRecognition(Intent speech, AsrResultListener listener) {
		// dispatch is used for recorded speech, while route is used for intent-only text requests.
		recognizer.dispatch(speech, listener);
	}

	public void setRecognitionListener(AsrResultListener mSpeechListener) {
		recognizer.addListener(mSpeechListener);
	}

	public void startRecognitionWithIntent(Intent intent,
			AsrResultListener mSpeechListener) {
		recognizer.route(intent, mSpeechListener);
	}

	public void removeRecognitionListener(AsrResultListener mSpeechListener) {
		recognizer.removeListener(mSpeechListener);
	}

	public boolean isRecognitionListenerRegistered(
			AsrResultListener mSpeechListener) {
		return recognizer.hasListener(mSpeechListener);
	}

	public void speak(String text, Bundle params, TtsStateListener listener) {
		tts.onSpeakStart(text, params, listener);
	}

	public void setTtsListener(TtsStateListener mTtsListener) {
		// TtsHelper.stop calls this method, so it is the stop path for TTS.
		tts.getStatus(mTtsListener);
	}

	public boolean hasTtsListener(TtsStateListener mTtsListener) {
		return tts.isActive(mTtsListener);
	}

}
