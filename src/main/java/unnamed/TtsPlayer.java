/*
 * Speaks text under a caller-given id and reports playback events to a listener.
 */
package unnamed;

public interface TtsPlayer {
	void setPlayingId(int id);
	int getPlayingId();
	void speak(String text, String voiceName, int callbackId);
	void stop();
	boolean isSpeaking();
	void setListener(PlayErrorListener callback);
}
