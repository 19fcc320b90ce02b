/*
 * Reads device and SIM data through a primary SimInfoProvider and falls back to a second provider
 * when the primary throws. It derives the operator code, the MNC and an operator type and name
 * from the SimOperator string. initInstance must run once before getInstance, which otherwise
 * returns null. Each successful non-null IMSI read is saved to SettingStore, which
 * ViaFlySimInfoManager later compares against.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.yd.util.system.SimType;

/**
 * 管理终端信息
 * 
 */
public final class SimInfoHelper {

	private static volatile SimInfoHelper instance;

	private SimInfoProvider telephonyProvider;
	private SimInfoProvider defaultProvider;

	/**
	 * Only the first call builds the instance; providers passed in later calls are ignored.
	 */
	public static SimInfoHelper initInstance(Context context,
			SimInfoProvider simInfoAdapter, SimInfoProvider defalutSimInfo) {
		if (instance == null) {
			synchronized (SimInfoHelper.class) {
				if (instance == null) {
					instance = new SimInfoHelper(context.getApplicationContext(),
							simInfoAdapter, defalutSimInfo);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null until initInstance has been called.
	 */
	public static SimInfoHelper getInstance() {
		return instance;
	}

	private SimInfoHelper(Context context,
			SimInfoProvider simInfoAdapter, SimInfoProvider defalutSimInfo) {

		telephonyProvider = simInfoAdapter;
		defaultProvider = defalutSimInfo;
	}

	/**
	 * 获得手机的IMEI号码
	 * 
	 * @return String
	 */
	public String getImei() {
		String imei;
		try {
			// Only the first slot is queried for the device id.
			imei = telephonyProvider.getDeviceId(SimSlot.first);
		} catch (Exception e) {
			ViaFlyLogger.logError("SimInfoHelper", "", e);
			imei = defaultProvider.getDeviceId(SimSlot.first);
		}
		return imei;
	}

	/**
	 * 获得手机的IMSI号码
	 * 
	 * @return String
	 */
	public String getImsi(SimSlot simCard) {
		// A null slot is treated as the first slot here and in getSimOperatorCode.
		if (simCard == null) {
			simCard = SimSlot.first;
		}
		
		String imsi;
		try {
			imsi = telephonyProvider.getSubscriberId(simCard);

			// The last seen IMSI is saved on each successful read, so any reader of the previous
			// value must read it before calling this.
			if (null != imsi) {
				SettingStore.getInstance().putString(
						"com.iflytek.translateIFLY_LAST_IMSI", imsi);
			}
		} catch (Exception e) {
			ViaFlyLogger.logError("SimInfoHelper", "", e);
			imsi = defaultProvider.getSubscriberId(simCard);
		}
		return imsi;
	}

	public String getSimOperatorCode(SimSlot simCard) {
		// Stays "" if queryOperator throws even after its own fallback.
		String hni = "";
		if (simCard == null) {
			simCard = SimSlot.first;
		}
		try {
			hni = queryOperator(simCard);
		} catch (Exception e) {
			ViaFlyLogger.logError("SimInfoHelper", "", e);
		}
		return hni;
	}

	private String queryOperator(SimSlot simCard) {
		String simOperator;
		try {
			simOperator = telephonyProvider.getSimOperator(simCard);
		} catch (Exception e) {
			ViaFlyLogger.logError("SimInfoHelper", "", e);
			simOperator = defaultProvider.getSimOperator(simCard);
		}
		return simOperator;
	}

	public String getMnc(SimSlot simCard) {
		String mnc = "";
		try {
			String hni = getSimOperatorCode(simCard);

			if (!TextUtils.isEmpty(hni) && hni.length() >= 5) {
				// Takes characters 3 and 4 of the operator code, after the three-digit country
				// code; for example, "46007" gives "07". Codes shorter than 5 characters give "".
				mnc = hni.substring(3, 5);
			}
		} catch (Exception e) {
			ViaFlyLogger.logError("SimInfoHelper", "", e);
		}
		return mnc;
	}

	public SimType getSimType(SimSlot simCard) {
		SimType simType = SimType.Unknown;
		String mnc = getMnc(simCard);
		// An MNC of "07" falls into this first branch, and MNCs not listed in any branch stay
		// Unknown.
		if ("00".equals(mnc) || "02".equals(mnc) || "07".equals(mnc)) {
			simType = SimType.China_Mobile;
		}
		else if ("01".equals(mnc) || "06".equals(mnc)) {
			simType = SimType.China_Unicom;
		}
		else if ("03".equals(mnc) || "05".equals(mnc)) {
			simType = SimType.China_Telecom;
		}
		return simType;
	}

	public String getSimTypeName(SimSlot simCard) {
		// Always returns a non-empty label, including for Unknown.
		String name = "未知";
		SimType simType = getSimType(simCard);
		if (simType == SimType.China_Mobile) {
			name = "中国移动";
		}
		else if (simType == SimType.China_Unicom) {
			name = "中国联通";
		}
		else if (simType == SimType.China_Telecom) {
			name = "中国电信";
		}
		return name;
	}

	/**
	 * Package-private; returns a TelephonyManager SIM_STATE value from the primary provider or, on
	 * exception, the fallback.
	 */
	int getSimState(SimSlot simCard) {
		int state;
		try {
			state = telephonyProvider.getSimState(simCard);
		} catch (Exception e) {
			ViaFlyLogger.logError("SimInfoHelper", "", e);
			state = defaultProvider.getSimState(simCard);
		}
		return state;
	}
}
