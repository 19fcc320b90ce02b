/*
 * Times a page: start records the wall-clock time, and stop appends the elapsed whole seconds to
 * the statistics log, keyed by the context's simple class name.
 */
package unnamed;

import android.content.Context;

/**
 * 页面停留时间统计: start/stop之间的秒数记为以页面类名为码的统计日志
 */
public class StatisticsHelper {

	public interface Callback {
	}

	private Context context;
	private Callback callback;
	private long startTime;

	public StatisticsHelper(Context context) {
		this.context = context;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	public void stop() {
		// Truncates, so 2999 ms gives 2.
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		BlcLogAdapter.getInstance(context).appendStatLog(context.getClass().getSimpleName(), seconds);
	}
}
