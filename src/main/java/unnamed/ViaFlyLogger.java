/*
 * Logs at debug, info, warn and error levels through Logging, adding "ViaFly_" in front of every
 * tag. An optional crash handler appends a timestamp, app version, ids, user agent and stack trace
 * to UncaughtException.log under appDir, then ends the process. The crash handler reads
 * AppEnvironment, so that singleton's config must be usable when a crash happens.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.iflytek.yd.util.log.Logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * viafly用的全局日志类
 * 
 */
public final class ViaFlyLogger extends Logging {

	/**
	 * Ends with a separator, so file names are appended directly, as in scheduleDir and the crash
	 * log path.
	 */
	public static final String appDir = Environment
			.getExternalStorageDirectory() + "/ViaFlyTranslate/";
	public static final String scheduleDir = appDir + "schedule/";

	/**
	 * debug 日志
	 * 
	 * @param tag
	 * @param msg
	 * @return
	 */
	public static int logDebug(String tag, String msg) {
		// For example, tag "Net" is logged as "ViaFly_Net"; the return value is whatever Logging.d
		// returns.
		return Logging.d("ViaFly_" + tag, msg);
	}

	/**
	 * debug 日志
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 * @return
	 */
	public static int logDebug(String tag, String msg, Throwable tr) {
		return Logging.d("ViaFly_" + tag, msg, tr);
	}

	/**
	 * info 日志
	 * 
	 * @param tag
	 * @param msg
	 * @return
	 */
	public static int logInfo(String tag, String msg) {
		return Logging.i("ViaFly_" + tag, msg);
	}

	/**
	 * info 日志
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 * @return
	 */
	public static int logInfo(String tag, String msg, Throwable tr) {
		return Logging.i("ViaFly_" + tag, msg, tr);
	}

	/**
	 * warn 日志
	 * 
	 * @param tag
	 * @param msg
	 * @return
	 */
	public static int logWarn(String tag, String msg) {
		return Logging.w("ViaFly_" + tag, msg);
	}

	/**
	 * error 日志
	 * 
	 * @param tag
	 * @param msg
	 * @return
	 */
	public static int logError(String tag, String msg) {
		return Logging.e("ViaFly_" + tag, msg);
	}

	/**
	 * error 日志
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 * @return
	 */
	public static int logError(String tag, String msg, Throwable tr) {
		return Logging.e("ViaFly_" + tag, msg, tr);
	}

	/**
	 * Replaces the process-wide default handler, so any previously set handler no longer receives
	 * uncaught exceptions.
	 */
	public void installCrashHandler(Context context) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
	}

	class CrashHandler implements Thread.UncaughtExceptionHandler {

		private Context appContext;

		public CrashHandler(Context context) {
			appContext = context;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// The exception is not passed on to another handler; saveCrashLog ends the process
			// itself.
			saveCrashLog(appContext, ex);
		}

		private void saveCrashLog(Context context, Throwable e) {
			File dir = new File(appDir);
			File f = new File(appDir + "UncaughtException.log");
			FileOutputStream fs = null;
			PrintStream bs = null;
			ByteArrayOutputStream ba = new ByteArrayOutputStream();
			try {
				dir.mkdirs();
				// Opened in append mode, so each crash adds an entry after earlier ones.
				fs = new FileOutputStream(f, true);
				byte b[] = currentTimestamp().getBytes();
				fs.write(b);
				fs.write('\n');

				fs.write(AppEnvironment.getInstance(context).getAppConfig()
						.getVersion().getBytes());
				fs.write('\n');
				// Written as OSID, "|", download id on one line.
				String idinfo = AppEnvironment.getInstance(context)
						.getAppConfig().getOSID()
						+ "|"
						+ AppEnvironment.getInstance(context).getAppConfig()
								.getDownloadFromId();
				fs.write(idinfo.getBytes());
				fs.write('\n');

				fs.write(AppEnvironment.getInstance(context).getAppConfig()
						.getUserAgent().getBytes());
				fs.write('\n');

				// The stack trace goes straight to the same file stream after the header lines.
				PrintStream ps = new PrintStream(fs);
				e.printStackTrace(ps);
				fs.write('\n');
				fs.write('\n');
				fs.close();

				bs = new PrintStream(ba);
				e.printStackTrace(bs);
				bs.close();
				Log.e("hhh", "save exception");
			} catch (FileNotFoundException e1) {
				// 在finally中统一记录
			} catch (IOException e1) {
				// 在finally中统一记录
			} finally {
				// Runs whether or not writing succeeded, so the crash is always logged to logcat
				// before the process is killed.
				Log.e("hhh", "saveUncaughtException", e);
				android.os.Process.killProcess(android.os.Process.myTid());
			}
		}
	}

	private static String currentTimestamp() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(cal.getTime());
	}

}
