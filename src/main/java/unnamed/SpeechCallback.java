package unnamed;

import android.os.Bundle;

/**
 * Callbacks a speech engine uses to start speech for a path and report a listener's state.
 */
public interface SpeechCallback {

	void onSpeakStart(String path, Bundle params, TtsStateListener listener);
	boolean isActive(TtsStateListener listener);
	int getStatus(TtsStateListener listener);
}
