package unnamed;

import android.content.Intent;

/**
 * Keeps recognition listeners and sends intents to all but one listener, or to a single one.
 */
public interface Recognizer {
	public void addListener(RecognizeListener listener);
	
	public void removeListener(RecognizeListener listener);
	
	public boolean hasListener(RecognizeListener listener);
	
	public void dispatch(Intent intent, RecognizeListener exceptListener);
	
	public void route(Intent intent, RecognizeListener toListener);
}
