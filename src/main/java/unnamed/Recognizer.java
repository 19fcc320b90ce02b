package unnamed;

import android.content.Intent;

/**
 * Starts, stops and aborts a recognition session, tells whether one is running, and starts a text search.
 */
public interface Recognizer {
	public void stopRecognize(AsrResultListener listener);
	
	public void abortRecognize(AsrResultListener listener);
	
	public boolean isRecognizing(AsrResultListener listener);
	
	public void startRecognize(Intent intent, AsrResultListener exceptListener);
	
	public void startTextSearch(Intent intent, AsrResultListener toListener);
}
