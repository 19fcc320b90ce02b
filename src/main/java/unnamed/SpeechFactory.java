/*
 * Builds a new speech handler on every call, but returns TtsHelper's single shared player.
 */
package unnamed;

import android.content.Context;

public final class SpeechFactory {

	public static SpeechView2 createSpeechHandler(Context context) {
		return new SpeechHandler(context);

	}

	public static TtsPlayer createTtsController(Context context) {
		return TtsHelper.getInstance(context);
	}

}
