/*
 * Callback that takes a byte segment of audio and a length for it.
 */
package unnamed;

public interface AudioDataListener {
	void onAudioData(byte[] audioSegment, int length);
}
