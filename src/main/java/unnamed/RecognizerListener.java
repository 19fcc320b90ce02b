/*
 * Callbacks for a speech recognition session: start and stop, intent and final or partial results,
 * volume, progress, pause, resume and cancellation.
 */
package unnamed;

import android.content.Intent;

import com.iflytek.base.speech.interfaces.ViaAsrResult;

public interface RecognizerListener {
	
	/**
	 * 开始识别
	 */
	void onSpeechStart();

	/**
	 * 识别参数返回
	 * @param data
	 */
	void onIntentResult(Intent data);

	/**
	 * 
	 * @param results：识别结果
	 */
	void onResults(ViaAsrResult[] results);
	/**
	 * 
	 * @param volume：音量大小
	 */
	void onVolumeChanged(int volume);

	void onProgressChanged(int pos, int dur, int data);

	void onEnd2();
	
	/**
	 * 
	 * @param results：部分识别结果
	 */
	void onPartialResults(ViaAsrResult[] results);
	/**
	 * 识别取消
	 */
	void onCancel();


	void onSpeechStop();
	
	void onPause();
	
	void onResume();
}
