package unnamed;

/**
 * AudioSink的语音事件监听。
 */
public interface SpeechResult {
}
