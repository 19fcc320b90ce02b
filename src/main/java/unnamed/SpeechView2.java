/*
 * Declares a speech view that takes a listener and intents, shows results, and can be shown or
 * hidden.
 */
package unnamed;

import android.content.Intent;

public interface SpeechView2 {
	void setListener(RecognizerListener listener);

	void onIntent(Intent intent);

	void showResult(String text, String textRaw, String date, String time);

	boolean isShowing();

	void show2();

	void hide();
}
