/*
 * Records an operation event twice, once through BlcLogAdapter's appendOpLog and once as an
 * analytics onEvent call. Before either call it rejects a null code or result and fills in a
 * missing start time. Subclasses supply the Context by assigning the protected field in their
 * constructors, and that field must be set before appendOpLog runs.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseOpLogHelper {

	/**
	 * Assigned by subclass constructors; both reporting calls in appendOpLog pass it on, so it
	 * must not be null when an event is logged.
	 */
	protected Context context;

	/**
	 * 添加操作日志
	 * 
	 * @param operationCode
	 *            操作代码
	 * @param startTime
	 *            操作开始时间 事件触发动作 拿不到动作开始的则传<=0的值时
	 * @param result
	 *            操作结果 操作的执行结果
	 * @param customParams
	 *            自定义参数
	 */
	protected void appendOpLog(String operationCode, long startTime,
			String result, HashMap<String, String> customParams) {
		if (operationCode == null || result == null) {
			Log.d("BlcOpLogHelper",
					"appendOpLog | operation code or result is null");
			return;
		}

		long currentTime = System.currentTimeMillis();
		// A start of 0 or less means the caller could not capture it, so the event is stamped with
		// the current time; for example, -1 becomes now.
		if (startTime <= 0) {
			startTime = currentTime;
		}
		if (customParams == null) {
			BlcLogAdapter.getInstance(context).appendOpLog(operationCode,
					startTime, result, null);
			// 自定义参数为空时，调用普通的onEvent方法上报数据
			MobclickAgent.onEvent(context, operationCode);
		} else {
			BlcLogAdapter.getInstance(context).appendOpLog(operationCode,
					startTime, result, customParams);
			// 自定义参数为非空时，调用带自定义参数的onEvent方法上报数据
			MobclickAgent.onEvent(context, operationCode, customParams);
		}

	}

}
