package unnamed;

/**
 * 合成参数：TtsParamsFactory 和 TtsHelper 放进 Bundle 的键，速度、音调、音量为 0..100
 */
public class TtsParams extends BaseParams {
	/**
	 * Held outside the key-value store that the getters below read.
	 */
	private AudioDataListener audioDataListener;

	/** "local" or "cloud" */
	public String getEngineMode() {
		// Keys must match what TtsParamsFactory and TtsHelper store; a key renamed only here makes
		// its getter return the default.
		return getString("tts_engine_type", "local");
	}

	/** local engine: local_tts_engine_ze (Chinese, English) or local_tts_engine_wei (Uyghur) */
	public String getEngineName() {
		return getString("local_tts_engine_type", "local_tts_engine_ze");
	}

	/** language of the local engine, e.g. local_tts_engine_language_en */
	public String getVoiceName() {
		return getString("local_tts_engine_language", "");
	}

	/** cloud engine type, e.g. intp65 */
	public String getEngineType() {
		return getString("cloud_tts_engine_type", "intp65");
	}

	/** speaker, e.g. xiaoyan */
	public String getRole() {
		return getString("role", null);
	}

	public String getRdn() {
		return getString("rdn", null);
	}

	public int getSpeed() {
		// Default 50 is the middle of 0..100, as for pitch and volume.
		return getInt("speed", 50);
	}

	public int getPitch() {
		return getInt("pitch", 50);
	}

	public int getVolume() {
		return getInt("volume", 50);
	}

	/** 100 buffers the whole audio and plays it at once */
	public int getPlayMode() {
		return getInt("play_mode", 0);
	}

	public int getStreamType() {
		return getInt("stream_type", 3);
	}

	/** ms to wait for the first cloud audio; 0 waits without limit */
	public int getTimeout() {
		return getInt("timeout", 0);
	}

	/** keeps the cloud audio in a wav file */
	public boolean isRecordEnabled() {
		return getBoolean("record", false);
	}

	public AudioDataListener getAudioDataListener() {
		return audioDataListener;
	}

	public void setAudioDataListener(AudioDataListener listener) {
		audioDataListener = listener;
	}
}
