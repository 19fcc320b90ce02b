/*
 * Wraps focus handling in a pair of calls: resume requests transient music-stream focus with the
 * current listener, and pause abandons it.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * 界面在前台时占用音频焦点（其它应用的音乐暂停），离开时释放。
 */
public class MediaHelper {

	private AudioManager audioManager;
	private Listener listener;

	public MediaHelper(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void resume() {
		audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	/**
	 * Focus is released by listener identity, so the listener must not change between resume and
	 * pause.
	 */
	public void pause() {
		audioManager.abandonAudioFocus(listener);
	}

	/** 焦点变化的回调，默认不处理 */
	public static class Listener implements AudioManager.OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	}
}
