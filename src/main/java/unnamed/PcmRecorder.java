/*
 * Wraps AudioRecord. The constructor opens the microphone, startRecording launches a thread that
 * reads fixed-size chunks and passes each one to the callback with the elapsed time, and release
 * stops that thread before freeing the recorder. The callback runs on the reading thread.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 录音器：16k 16bit 单声道 PCM，录音线程把每一块数据交给回调
 */
public class PcmRecorder {
	private static final int SAMPLE_RATE = 16000;
	private AudioRecord audioRecord;
	private AudioDataCallback callback;
	private byte[] buffer;
	private volatile boolean recording = false;
	private Thread readThread;

	/**
	 * Throws when the microphone can't be opened.
	 */
	public PcmRecorder(Context context) {
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// 每次读 40ms 的数据
		buffer = new byte[SAMPLE_RATE * 2 / 25];
		// The record buffer is the larger of the platform minimum and four chunks (5120 bytes).
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, buffer.length * 4));
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			audioRecord.release();
			throw new IllegalStateException("AudioRecord init failed");
		}
	}

	public void setAudioCallback(AudioDataCallback audioCallback) {
		callback = audioCallback;
	}

	public int getSampleRate() {
		return SAMPLE_RATE;
	}

	public void startRecording() {
		audioRecord.startRecording();
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			// If the recorder did not enter the recording state, no thread starts and isRecording
			// stays false.
			return;
		}
		recording = true;
		final long startTime = System.currentTimeMillis();
		readThread = new Thread("PcmRecorder") {
			@Override
			public void run() {
				while (recording) {
					int len = audioRecord.read(buffer, 0, buffer.length);
					if (len > 0 && recording && callback != null) {
						// The same buffer is refilled on the next read, so a callback that keeps
						// data must copy it first. The second recording check drops chunks read
						// after release begins.
						callback.onAudioData(buffer, len, System.currentTimeMillis() - startTime);
					}
				}
			}
		};
		readThread.start();
	}

	public boolean isRecording() {
		return recording;
	}

	public void release() {
		recording = false;
		// Waits at most one second for the reader before stopping and releasing the AudioRecord.
		// When called from the reader thread itself, the join is skipped.
		if (readThread != null && readThread != Thread.currentThread()) {
			try {
				readThread.join(1000);
			} catch (InterruptedException e) {
			}
		}
		audioRecord.stop();
		audioRecord.release();
	}
}
