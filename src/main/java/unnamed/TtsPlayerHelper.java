/*
 * One receiver, registered by start and removed by stop, turns home-key and headset-plug
 * broadcasts into PlayerCallback calls; it reads the callback field on each broadcast, so the
 * callback may be set or replaced while the receiver is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 播放界面在前台时监听Home键和耳机插拔：按Home键回调onHome，插拔耳机后回调onReplay。
 * start注册监听，stop注销，须成对调用。
 */
public class TtsPlayerHelper {

	private Context context;
	private PlayerCallback callback;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 注册时收到的粘性耳机广播不算插拔
			if (callback == null || isInitialStickyBroadcast()) {
				return;
			}
			// Any other action that reaches here is close-system-dialogs, which counts only when
			// its reason extra is homekey.
			if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
				callback.onReplay();
			} else if ("homekey".equals(intent.getStringExtra("reason"))) {
				callback.onHome();
			}
		}
	};

	public TtsPlayerHelper(Context context) {
		this.context = context;
	}

	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	public void start() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		context.registerReceiver(receiver, filter);
	}

	public void stop() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		context.unregisterReceiver(receiver);
	}

	public interface PlayerCallback {
		void onHome();

		void onReplay();
	}
}
