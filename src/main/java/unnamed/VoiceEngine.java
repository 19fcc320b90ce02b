/*
 * Each instance fetches its recognizer and synthesizer once, in the constructor, and every method
 * forwards its arguments unchanged, so the engines receive the same listener object the caller
 * passes in.
 */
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
		// startRecognize is used for recorded speech, while startTextSearch is used for text requests.
		recognizer.startRecognize(speech, listener);
	}

	/**
	 * Stop and abort both take the listener used to start; SpeechHandler stops a recording session
	 * with stopRecognition and cancels one with abortRecognition.
	 */
	public void stopRecognition(AsrResultListener mSpeechListener) {
		recognizer.stopRecognize(mSpeechListener);
	}

	public void startTextSearch(Intent intent,
			AsrResultListener mSpeechListener) {
		recognizer.startTextSearch(intent, mSpeechListener);
	}

	public void abortRecognition(AsrResultListener mSpeechListener) {
		recognizer.abortRecognize(mSpeechListener);
	}

	public boolean isRecognizing(
			AsrResultListener mSpeechListener) {
		return recognizer.isRecognizing(mSpeechListener);
	}

	public void speak(String text, Bundle params, TtsStateListener listener) {
		tts.speak(text, params, listener);
	}

	public void stopSpeaking(TtsStateListener mTtsListener) {
		tts.stop(mTtsListener);
	}

	/**
	 * Asked per listener, as TtsHelper does before stopping.
	 */
	public boolean isSpeaking(TtsStateListener mTtsListener) {
		return tts.isSpeaking(mTtsListener);
	}

}
