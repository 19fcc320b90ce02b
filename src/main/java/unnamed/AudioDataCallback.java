package unnamed;

/**
 * Receives recorded PCM: the first length bytes of dataBuffer, recorded timeMillisecond after the
 * recording started.
 */
public interface AudioDataCallback {
	/**
	 * PcmRecorder reuses dataBuffer for the next read, so copy the bytes to keep them.
	 */
	void onAudioData(byte[] dataBuffer, int length, long timeMillisecond);
}
