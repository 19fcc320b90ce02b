// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): only the calls the app
// makes; events and page sessions go to the Android log when debug mode is on, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void setAutoLocation(boolean autoLocation) {
		log("autoLocation " + autoLocation);
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		log("onEvent " + eventId + " " + params);
	}

	private static void log(String msg) {
		if (debug) {
			Log.d("MobclickAgent", msg);
		}
	}
}
