/*
 * Recomputes an audio source code on every getAudioSource call; later checks on the CPU name,
 * SpeechFlagParser's value and the device model override earlier ones.
 */
package unnamed;

import android.os.Build;

import com.iflytek.yd.util.system.CpuInfo;

/**
 * cpu类型适配工具类
 */
public class AudioSourceAdapter {

	private static int audioSource = -1;

	public static int getAudioSource() {
		detectAudioSource();
		return audioSource;
	}

	/**
	 * 初始化adapter
	 */
	private static void detectAudioSource() {
		audioSource = 6;
		// SDK 2.3适配，录音模式设置为AudioSource.MIC
		if (Build.VERSION.SDK_INT < 14) {
			audioSource = 1;
		} else {
			String cpu = CpuInfo.getCpuName();
			String modelName = Build.MODEL;
			modelName = modelName.toLowerCase();
			if(cpu.startsWith("mt65"))
				audioSource = 7;
			int adapterAudioSource = SpeechFlagParser.getAudioSource();
			ViaFlyLogger.logDebug("haizhang", "adapteraudioSource:" + audioSource);
			// Only 1, 6 or 7 from the parser override; for example, CPU "mt6589" with parser value
			// 0 keeps 7.
			if (adapterAudioSource == 1 || adapterAudioSource == 6
					|| adapterAudioSource == 7) {
				audioSource = adapterAudioSource;
			}
			// A model name containing this substring forces 1 over everything chosen before.
			if( modelName.contains("htc t3")){
				audioSource = 1;
				isHtcT3 = true;
			}
		}
	}
	private static boolean isHtcT3 = false;
}
