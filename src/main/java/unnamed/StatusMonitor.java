/*
 * Keeps a listener and a running flag; start sets the flag and stop clears it, with no other
 * effect.
 */
package unnamed;

import android.content.Context;

/**
 * 主界面的状态监听，随界面的onResume/onPause启动和停止
 */
public class StatusMonitor {

	private Context context;
	private StatusListener listener;
	private boolean running;

	public StatusMonitor(Context context) {
		this.context = context;
	}

	public void setStatusListener(StatusListener listener) {
		this.listener = listener;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public interface StatusListener {
	}
}
