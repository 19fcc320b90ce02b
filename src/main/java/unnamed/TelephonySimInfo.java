/*
 * Provides SIM data from the platform TelephonyManager for the first slot only. The second slot
 * always reports "" or SIM_STATE_ABSENT, and a missing telephony service gives "" or
 * SIM_STATE_UNKNOWN.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * telephony provider for sim info
 * 
 */
public class TelephonySimInfo extends SimInfoBase {
	/**
	 * 手机管理
	 */
	protected TelephonyManager telephonyManager;
	protected Context context;

	public TelephonySimInfo(Context context) {
		// 用于获取imei、imsi等sim信息
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.context = context;
	}

	@Override
	public String getDeviceId(SimSlot simCard) {
		// Only one slot is backed by TelephonyManager, so the second slot returns "" instead of
		// the first slot's value.
		if (simCard == SimSlot.second) {
			return "";
		}
		// A missing telephony service yields "" rather than null, but the platform call itself may
		// still return null.
		return telephonyManager != null ? telephonyManager.getDeviceId() : "";
	}

	@Override
	public String getSubscriberId(SimSlot simCard) {
		if (simCard == SimSlot.second) {
			return "";
		}
		return telephonyManager != null ? telephonyManager.getSubscriberId()
				: "";
	}

	@Override
	public String getSimOperator(SimSlot simCard) {
		if (simCard == SimSlot.second) {
			return "";
		}
		return telephonyManager != null ? telephonyManager.getSimOperator() : "";
	}

	@Override
	public int getSimState(SimSlot simCard) {
		if (simCard == SimSlot.second) {
			return TelephonyManager.SIM_STATE_ABSENT;
		}
		return telephonyManager != null ? telephonyManager.getSimState()
				: TelephonyManager.SIM_STATE_UNKNOWN;
	}

}
