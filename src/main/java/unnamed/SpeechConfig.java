/*
 * Supplies speech configuration: the MSC and app configs come from MscManager's instance for the
 * stored context on every call, the constructor fills a SpeechParams with begin and end points and
 * two timeouts, and setAudioSize only logs the counts.
 */
package unnamed;

import android.content.Context;

import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.speech.msc.interfaces.MscConfig;

public class SpeechConfig implements ConfigProvider {

	private Context context;
	private String pluginId = null;
	private SpeechParams params = new SpeechParams();
	
	public SpeechConfig(Context ctx) {
		context = ctx;
		// Replaces the SpeechParams made by the field initializer.
		params = new SpeechParams();
		int beginPoint = 5000;
		int endPoint = 1000;
		int timeOutShort = 15000;
		int timeOutNormal = 30000;
		params.setBeginPoint(beginPoint);
		params.setEndPoint(endPoint);
		params.setShortTimeout(timeOutShort);
		params.setNormalTimeout(timeOutNormal);
	}

	@Override
	public MscConfig getMscConfig() {
		return MscManager.getInstance(context).getMscConfig();
	}

	@Override
	public AppConfig getAppConfig() {
		return MscManager.getInstance(context).getAppConfig();
	}

	@Override
	public void setAudioSize(int up, int down) {
		ViaFlyLogger.logDebug("SpeechConfig",
				"onMscTtsTrafficFlow up=" + up + " down=" + down);

	}

}
