package unnamed;

import android.os.Bundle;

/**
 * Speaks a text, tells whether a listener's speech is playing, and stops it.
 */
public interface SpeechCallback {

	void speak(String text, Bundle params, TtsStateListener listener);
	boolean isSpeaking(TtsStateListener listener);
	int stop(TtsStateListener listener);
}
