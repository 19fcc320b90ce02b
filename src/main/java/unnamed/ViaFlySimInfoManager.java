/*
 * Adapts SimInfoHelper to the SimInfoManager interface and tries the second SIM slot when the
 * first gives no usable value. getIMSINumber also records in SettingStore whether the IMSI differs
 * from the last one saved. The SimInfoHelper reference is taken once at construction, so
 * SimInfoHelper.initInstance must run before the first getInstance.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.yd.util.system.SimInfoManager;

/**
 * 基于SimInfoHelper的sim信息管理
 * 
 */
public class ViaFlySimInfoManager extends SimInfoManager {
	private static ViaFlySimInfoManager instance;
	private SimInfoHelper simInfoHelper;

	private ViaFlySimInfoManager(Context context) {
		super(context);
		// Holds null if SimInfoHelper has not been initialised yet, and every later call would
		// then fail.
		simInfoHelper = SimInfoHelper.getInstance();
	}

	public static synchronized ViaFlySimInfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new ViaFlySimInfoManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public String getIMSINumber() {
		// Read before getImsi, because getImsi overwrites the saved value with the new one.
		String old_imsi = SettingStore.getInstance().getString(
				"com.iflytek.translateIFLY_LAST_IMSI");
		String imsi = simInfoHelper.getImsi(SimSlot.first);

		if (imsi == null) {
			imsi = simInfoHelper.getImsi(SimSlot.second);
		}
		
		// No saved IMSI counts as unchanged; the flag becomes true only when a saved value exists
		// and differs, for example when a different card is inserted.
		if (old_imsi == null || old_imsi.equals(imsi)) {
			SettingStore.getInstance().putBoolean(
					"com.iflytek.translateIFLY_IMSI_CHANGED", false);

		}
		else {
			SettingStore.getInstance().putBoolean(
					"com.iflytek.translateIFLY_IMSI_CHANGED", true);

		}
		
		return imsi;
	}

	@Override
	public int getSimState() {
		int simState = simInfoHelper.getSimState(SimSlot.first);
		// The second slot is checked only when the first reports UNKNOWN; ABSENT or READY from the
		// first slot is returned as is.
		if (simState == TelephonyManager.SIM_STATE_UNKNOWN) {
			simState = simInfoHelper.getSimState(SimSlot.second);
		}
		return simState;
	}

	@Override
	public String getDeviceId() {
		String imei = "";
		try {
			imei = simInfoHelper.getImei();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return imei;
	}

	@Override
	public String getSimOperator() {
		String imsi = simInfoHelper.getSimOperatorCode(SimSlot.first);
		// A null or "" code from the first slot falls through to the second.
		if (TextUtils.isEmpty(imsi)) {
			imsi = simInfoHelper.getSimOperatorCode(SimSlot.second);
		}
		return imsi;
	}

	@Override
	public String getSimOperatorName() {
		String operationName = simInfoHelper.getSimTypeName(SimSlot.first);
		if (TextUtils.isEmpty(operationName)) {
			operationName = simInfoHelper.getSimTypeName(SimSlot.second);
		}
		return operationName;
	}

	@Override
	public String getNetworkOperatorName() {
		// Returns the two-digit MNC from getMnc, not a text name.
		String operationName = simInfoHelper.getMnc(SimSlot.first);
		if (TextUtils.isEmpty(operationName)) {
			operationName = simInfoHelper.getMnc(SimSlot.second);
		}
		return operationName;
	}

}
