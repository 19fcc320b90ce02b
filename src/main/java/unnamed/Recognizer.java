package unnamed;

import android.content.Intent;

/**
 * Keeps recognition listeners and sends intents to all but one listener, or to a single one.
 */
public interface Recognizer {
	public void addListener(AsrResultListener listener);
	
	public void removeListener(AsrResultListener listener);
	
	public boolean hasListener(AsrResultListener listener);
	
	public void dispatch(Intent intent, AsrResultListener exceptListener);
	
	public void route(Intent intent, AsrResultListener toListener);
}
