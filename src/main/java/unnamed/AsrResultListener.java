package unnamed;

import com.iflytek.base.speech.interfaces.ViaAsrResult;

import java.util.List;

/**
 * Receives the events of one recognition session, from begin through results to end or error.
 */
public interface AsrResultListener {
	
	/**
	 * 语音识别开始
	 */
	public void onBegin();
	
	/**
	 * 语音识别音量大小
	 * @param volumeValue 音量大小
	 */
	public void onVolume(int volumeValue);
	
	/**
	 * 语音识别听写结果
	 * @param listData 识别结果
	 */
	public void onResult(List<ViaAsrResult> listData);
	
	/**
	 * 语音识别最终确认听写结果
	 * @param listData 最终识别结果
	 * @param resultCount 识别出结果的个数
	 */
	public void onFinalResult(List<ViaAsrResult> listData, int resultCount);
	
	/**
	 * 语音识别会话结束
	 */
	public void onEnd();
	
	/**
	 * 语音识别临时结果
	 */
	public void onPartialResult(List<ViaAsrResult> list);
	
	/**
	 * 语音识别出错
	 * @param errorCode 错误码
	 */
	public void onError(int errorCode);
}
