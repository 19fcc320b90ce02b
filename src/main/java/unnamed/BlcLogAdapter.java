/*
 * Builds operation and statistics log entries and hands them to the shared log manager for
 * storing, flushing and upload. The holder class creates one instance lazily on the first
 * getInstance call, using the context stored just before that. Later contexts only replace the
 * static field that new entries are built with. Each operation entry gets the start time, the call
 * time as its end time, common params, caller params, a package name and a level of 5, 3 or 1
 * taken from the code lists.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.iflytek.yd.business.operation.interfaces.OperationInfo;

import java.util.Iterator;
import java.util.Map;

/**
 * send log
 */
public class BlcLogAdapter extends BlcAdapterBase {

	private OperationLogManager logStore;

	private static class InstanceHolder {
		static BlcLogAdapter instance = new BlcLogAdapter();
	}

	/**
	 * The static assignment must come before the holder is touched, because holder initialization
	 * runs the constructor, which reads appContext.
	 */
	public static BlcLogAdapter getInstance(Context context) {
		appContext=context.getApplicationContext();
		return InstanceHolder.instance;
	}

	/**
	 * Hides the inherited instance field of the same name, so code in this class uses the context
	 * from the latest getInstance call.
	 */
	private static Context appContext;

	private BlcLogAdapter() {
		init(appContext);
		logStore = OperationLogManager.getInstance(appContext, blcSettings);
	}

	/**
	 * add log
	 * @param opCode 操作码
	 * @param startTime 开始时间
	 * @param result 结果
	 * @param clientParams config参数
	 * @param apkName 应用包名
	 */
	public void appendOpLog(String opCode, long startTime, String result,
									Map<String, String> clientParams, String apkName) {
		if(opCode == null) {
			Log.d("BlcLogAdapter", "appendOpLog  | opCode is null");
		} else {
			OperationLogEntry log = createOpLog(appContext, opCode,
					startTime, System.currentTimeMillis(), result);
			if(clientParams != null && clientParams.size() > 0) {
				Iterator<Map.Entry<String, String>> iterator = clientParams.entrySet().iterator();
				while(iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String paramValue = entry.getValue();
					log.putParam(key, paramValue);
				}
			}
			log.setPkgName(apkName);
			log.setLevel(getOpCodeLevel(opCode));
			Log.d("BlcLogAdapter", log.toString());
			logStore.appendOpLog(log);
		}
	}

	/**
	 * 添加日志
	 * @param opCode 操作码
	 * @param startTime 开始时间
	 * @param result 结果
	 * @param clientParams config参数
	 */
	public void appendOpLog(String opCode, long startTime, String result,
							Map<String, String> clientParams) {
		// Uses a fixed package name.
		appendOpLog(opCode, startTime, result, clientParams, "com.iflytek.translate");
	}

	/**
	 * 添加日志
	 * @param opCode 操作码
	 * @param count 次数
	 */
	public void appendStatLog(String opCode, int count) {
		Log.d("BlcLogAdapter", "appendStatLog | code = "+ opCode +" count = " +count);
		logStore.appendStatLog(opCode, count);
	}

	/**
	 * 刷新日志
	 */
	public void flushLogs() {
		logStore.flushAllLogs();
	}

	/**
	 * 上传日志
	 */
	public void uploadLogs() {
		logStore.triggerNetConnect();
	}

	@Override
	protected String getBaseUrl() {
		return ServerUrls.getLogUrl();
	}

	private OperationLogEntry createOpLog(Context appContext, String opCode,
										  long startTime, long endTime, String result) {
		OperationLogEntry operationLog = new OperationLogEntry(appContext);
		if (opCode == null) {
			operationLog = null;
		} else {
			operationLog.setOpCode(opCode);
			if (result != null) {
				operationLog.setResult(result);
			}
			operationLog.setStartTime(startTime);
			operationLog.setEndTime(endTime);
			operationLog.addCommonParams();
		}
		return operationLog;
	}

	private int getOpCodeLevel(String opCode) {

		if(opCode == null) {
			opCode = "";
		}
		// The level defaults to 3, becomes 5 for a code in the high list, and becomes 1 only for a
		// low-list code that is not already high, so a code in both lists gets 5. A null code is
		// checked as an empty string.
		int level = 3;
		int i = 0;
		// 最高日志级别为5
		String[] highCodes = OpLogLevelCodes.HIGH_LEVEL_CODES;
		String tmpCode = "";
		for(i = 0; i < highCodes.length; ++i) {
			tmpCode = highCodes[i];
			if(opCode.equals(tmpCode)) {
				level = 5;
				break;
			}
		}
		// 最低日志级别为1
		String[] lowCodes = OpLogLevelCodes.LOW_LEVEL_CODES;
		if(level == 3) {
			for(i = 0; i < lowCodes.length; ++i) {
				tmpCode = lowCodes[i];
				if(opCode.equals(tmpCode)) {
					level = 1;
					break;
				}
			}
		}
		return level;
	}

	@Override
	public void onResult(int errCode, OperationInfo info, long id,int opType) {
		//ignore

	}
}
