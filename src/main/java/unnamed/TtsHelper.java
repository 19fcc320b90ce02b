/*
 * Plays text through VoiceEngine's TTS by splitting it into segments and speaking them one at a
 * time. speak picks engine parameters by language code, speaks the first segment and keeps the
 * rest in results with the same params. Engine callbacks are posted to a Handler, whose
 * handleError speaks the next segment while any remain. The PlayErrorListener from setListener
 * hears onBegin when the engine is prepared, onEnd when it stops or the text is blank, and onError
 * otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

/**
 * TTS 播放：长文本分段合成
 */
class TtsHelper implements TtsPlayer {
	private Context context;
	private int requestId;
	private VoiceEngine engine;
	private PlayErrorListener callback;
	private static TtsHelper instance;
	private ArrayList<String> results;
	private Bundle params;

	public TtsHelper(Context ctx) {
		context = ctx;
		engine = new VoiceEngine(ctx);
	}
	
	public static synchronized TtsHelper getInstance(Context ctx) {
		if (instance == null) {
			// Only the application context is kept, so the singleton holds no reference to the
			// caller's context.
			instance = new TtsHelper(ctx.getApplicationContext());
		}
		return instance;
	}

	public boolean isSpeaking() {
		return engine.isSpeaking(ttsListener);
	}

	public void speak(String TtsText, String code, int id) {
		if (StringUtil2.isBlank(TtsText)) {
			if (null != callback)
				callback.onEnd();
		} else {
			requestId = id;
			// Chunk limit passed to splitText is 2000 for en and 4000 for zh; this compare is
			// case-sensitive while the branches ignore case, so "EN" takes the English branch with
			// 4000.
			float single_max_size = code.equals("en") ? 1 : 2;
			Log.d("minority", "TranslateHelper startTTS");
			//en
			if (code.equalsIgnoreCase("en")) {
				params = TtsParamsFactory.createTtsParams(null,
						code);
				results = StringUtil2.splitText(TtsText,
						(int) (single_max_size * 2000));
				if (!results.isEmpty()) {
					params.putString("local_tts_engine_type", "local_tts_engine_ze");
					params.putString("local_tts_engine_language", "local_tts_engine_language_en");
					engine.speak(results.remove(0), params, ttsListener);
				}
			} else if(code.equalsIgnoreCase("zh")){
				params = TtsParamsFactory.createTtsParams(null,
						code);
				results = StringUtil2.splitText(TtsText,
						(int) (single_max_size * 2000));
				if (!results.isEmpty()) {
					params.putString("local_tts_engine_type", "local_tts_engine_ze");
					params.putString("local_tts_engine_language", "local_tts_engine_language_zh");
					engine.speak(results.remove(0), params, ttsListener);
				}
			} else if (code.equalsIgnoreCase("uy")) {
				// uy uses a fixed 2000 limit; any other code speaks nothing and calls no listener,
				// though requestId is already updated.
				results = StringUtil2.splitText(TtsText, 2000);
				params = TtsParamsFactory.createTtsParams(null, code);
				if (!results.isEmpty()) {
					params.putString("local_tts_engine_type", "local_tts_engine_wei");
					params.putString("local_tts_engine_language", "local_tts_engine_language_wei");
					engine.speak(results.remove(0), params, ttsListener);
				}
			}
		}
	}

	public void stop() {
		if (engine.isSpeaking(ttsListener)) {
			engine.stopSpeaking(ttsListener);
		}
	}

	/**
	 * Created with no Looper argument, so it binds to the thread that builds the singleton, and
	 * every listener call runs there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				notifyCompleted();
				break;

			case 1:
				notifyCancelled();
				break;
			case 2:
				handleError(msg.arg1);
				break;
			}
		};
	};
	private TtsStateListener ttsListener = new TtsStateListener() {

		@Override
		public void onStopped() {
			handler.sendMessageDelayed(handler.obtainMessage(1), 0);
		}

		@Override
		public void onProgress(int texIndex) {

		}

		@Override
		public void onPrepared() {
			handler.sendMessageDelayed(handler.obtainMessage(0), 0);
		}

		@Override
		public void onFailed(int errorCode) {
			android.os.Message msg = new android.os.Message();
			msg.what = 2;
			msg.arg1 = errorCode;
			handler.sendMessageDelayed(msg, 0);
		}

		@Override
		public void onEventInfo(int type, String bundleJson) {

		}

		@Override
		public void onCompleted() {

		}

	};

	protected void notifyCompleted() {
		if (null != callback) {
			callback.onBegin();
		}
	}

	protected void notifyCancelled() {
		if (null != callback) {
			callback.onEnd();
		}
	}

	protected void handleError(int error) {
		// Example: with three segments, speak plays the first, each onFailed with code 0 plays the
		// next, and after the third a further code 0 reaches onError(0).
		if (!results.isEmpty() && error == 0) {
			speakNextSegment();

		} else if (null != callback) {
			callback.onError(error);
		}
	}

	@Override
	public void setListener(PlayErrorListener mTtsCallBack) {
		callback = mTtsCallBack;
	}

	public int getPlayingId() {
		return this.requestId;
	}

	public void setPlayingId(int requestId) {
		this.requestId = requestId;
	}

	/**
	 * Needs at least one pending segment in results, which speak must have filled first.
	 */
	public void speakNextSegment() {
		engine.speak(results.remove(0), params, ttsListener);
	}
}
