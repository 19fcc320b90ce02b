/*
 * Lazily created singleton built on the operation-log helper that holds the application context.
 * Its one public method only writes a debug line containing the given start time and does not call
 * appendOpLog.
 */
package unnamed;

import android.content.Context;

public class VersionUpdateOpLogHelper extends BaseOpLogHelper {

	private static VersionUpdateOpLogHelper instance;

	public static VersionUpdateOpLogHelper getInstance(Context context) {
		if (instance == null) {
			instance = new VersionUpdateOpLogHelper(
					context.getApplicationContext());
		}
		return instance;
	}

	private VersionUpdateOpLogHelper(Context context) {
		this.context = context;
	}

	/**
	 * 版本更新通知显示时调用, 仅输出调试日志
	 * 
	 * @param starTime
	 *            动作开始的时间
	 */
	public void showVersionUpdateOpLog(long starTime) {
		ViaFlyLogger.logDebug("BlcOpLogHelper",
				"notificationShowVersionUpdateOpLog() | starTime=" + starTime);
	}

}
