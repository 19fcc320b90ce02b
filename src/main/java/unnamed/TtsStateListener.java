/*
 * Synthesis state callbacks: events, prepare, progress percent, completion, stop and failure.
 */
package unnamed;

public interface TtsStateListener {
	void onEventInfo(int eventType, String info);
	void onCompleted();
	void onPrepared();
	void onProgress(int percent);
	void onStopped();
	void onFailed(int errorCode);
}
