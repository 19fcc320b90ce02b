/*
 * Playback callbacks: an error code, a start and an end.
 */
package unnamed;

public interface PlayErrorListener {
	void onError(int errorCode);
	void onBegin();
	void onEnd();
}
