/*
 * Exposes the MSC and application configuration objects and accepts an audio frame size and frame
 * interval.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.speech.msc.interfaces.MscConfig;

public interface ConfigProvider {
	MscConfig getMscConfig();
	
	AppConfig getAppConfig();
	
	void setAudioSize(int frameSize, int frameInterval);
}
