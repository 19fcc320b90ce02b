/*
 * Runs one speech recognition session as a state machine on an Android Handler: most engine
 * callbacks in mSpeechListener become messages, and handleMessage advances mIATStatus and forwards
 * volume, results, errors and cancels to the RecognizerListener from setListener. onIntent starts
 * a session, which passes through MSG_INIT, MSG_START_REFER and MSG_INIT_RECO to start the engine.
 * The engine's onEnd moves it to recording and onBegin to stopping, and a result, an error or hide
 * returns it to idle. showResult instead starts a text search and stops at once.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.base.speech.interfaces.ViaAsrResult;
import com.iflytek.translate.R;
import com.iflytek.yd.business.audio.AmrWbEncode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class SpeechHandler extends Handler implements SpeechView2 {

	private final static String TAG = "SpeechHandler";
	/**
	 * Request intent from onIntent, or the one showResult builds; onEnd reads
	 * EXTRA_NEED_SAVE_RECORD_FILE and show2 reads is_reupload from it.
	 */
	private Intent intent;
	private Intent mIntent;
	private Context context;
	
	private RecognizerListener v; // UI callback
	private RecognizerListener mV; // UI callback
	
	/**
	 * Shared by onBegin and show2 so that at most one of the 1015 and 1014 stat entries is logged
	 * per speech session; enterInitState clears it.
	 */
	private boolean mSendedBeginMsg;
	private File amrFile;
	private boolean mNeedSaveRecordFile = false;
	private boolean blValue = false;
	private int i = 0;
	/**
	 * Set once and never cleared here, so one handler opens the AMR encoder for at most one file.
	 */
	private boolean mRecordFileCreated = false;
	/**
	 * Switched to text by showResult and back to speech by enterInitState; text mode skips stat
	 * logging and swaps the no-result message.
	 */
	private SpeechMode mode = SpeechMode.speech;
	/**
	 * One of the STATUS_ values: idle, then START_RECO once the engine is started, START_RECORD
	 * after the engine's onEnd, STOP_RECORD after a stop, and idle again on result, error or hide.
	 */
	private int mIATStatus = 0;
    private AmrWbEncode mAmrWbEncode = new AmrWbEncode();
	
	/**
	 * The implicit no-argument Handler constructor binds this object to the Looper of the
	 * constructing thread, so every message below is handled on that thread.
	 */
	public SpeechHandler(Context ctx) {
		context = ctx;
		engine = new VoiceEngine(ctx);
	}

	/*
	 *  Recognition engine callbacks, passed on to this handler
	 */
	private AsrResultListener mSpeechListener = new AsrResultListener() {

		@Override
		public void onVolume(int volume) {
			android.os.Message msg = obtainMessage(MSG_UPDATE_VOLUME, volume,
					0);
			sendMessage(msg);
		}

		@Override
		public void onResult(List<ViaAsrResult> results) {
			android.os.Message msg = obtainMessage(MSG_IAT_RESULT, 0, 0,
					results);
			sendMessage(msg);
		}

		@Override
		public void onPartialResult(List<ViaAsrResult> results) {
			ViaFlyLogger.logDebug(TAG, "onPartialResults enter ");
			android.os.Message msg = obtainMessage(MSG_PART_RESULT, 0, 0,
					results);
			sendMessage(msg);
		}

		@Override
		public void onError(int errorCode) {
			ViaFlyLogger
					.logDebug(TAG, "<<<------------------------>>>onError enter| error = "
							+ errorCode);
			android.os.Message msg = obtainMessage(MSG_ERROR, errorCode, 0);
			sendMessage(msg);
		}

		@Override
		public void onBegin() {
			// Unlike the other callbacks, onBegin and onEnd change state directly on the calling
			// thread instead of posting a message; onBegin then asks show2 to stop recording.
			ViaFlyLogger.logDebug(TAG, "onEndOfSpeech enter ");
			if (SpeechMode.speech == mode) {
				if (!mSendedBeginMsg) {
					BlcLogAdapter.getInstance(context).appendStatLog("1015", 1);
				}
				mSendedBeginMsg = true;
			}
			show2();
		}

		@Override
		public void onEnd() {
			ViaFlyLogger.logDebug(TAG, "onBeginningOfSpeech");
			// Only a session still waiting to record is advanced; in any other state this callback
			// cancels the session via hide.
			if (mIATStatus == STATUS_START_RECO) {
				mNeedSaveRecordFile = intent.getBooleanExtra(
						"EXTRA_NEED_SAVE_RECORD_FILE", false);
				if (mNeedSaveRecordFile && !mRecordFileCreated) {
					mRecordFileCreated = true;
					String path = createAudioFilePath();
					mAmrWbEncode.open(path, 5);
				}
				sendEmptyMessage(MSG_START_RECO);
			} else {
				ViaFlyLogger.logDebug(TAG,
						"mIATStatus is not start reco refer ");
				hide();
			}
		}

		@Override
		public void onFinalResult(List<ViaAsrResult> results, int errorCode) {
			// Only a positive code counts as an error; zero or negative codes deliver the results.
			if (errorCode > 0) {
				android.os.Message msg = obtainMessage(MSG_ERROR, errorCode, 0);
				sendMessage(msg);
			} else {
				android.os.Message msg = obtainMessage(MSG_IAT_RESULT, 0, 0,
						results);
				sendMessage(msg);
			}
		}
	};

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_START_RECO:
			ViaFlyLogger.logDebug(TAG, "MSG_START_RECO ---------------- ");
			enterRecordState();
			break;
		case MSG_START_REFER:
			ViaFlyLogger.logDebug(TAG, "MSG_START_REFER ---------------- ");
			enterReferState();
			break;
		case MSG_UPDATE_VOLUME:
			if (v != null) {
				v.onVolumeChanged(msg.arg1);
			}
			break;
		case MSG_IAT_RESULT:
			ViaFlyLogger.logDebug(TAG, "MSG_IAT_RESULT");
			// Status goes straight to 0, which is STATUS_IDLE; a null or empty list reaches the
			// listener as a null array, and this final array goes to onPartialResults before
			// onSpeechStop.
			ArrayList<ViaAsrResult> staArraResults = (ArrayList<ViaAsrResult>) msg.obj;
			mIATStatus = 0;
			if (null != v) {
				ViaAsrResult[] results = null;
				if ((null != staArraResults) && (staArraResults.size() > 0)) {
					results = new ViaAsrResult[staArraResults.size()];
					for (int i = 0; i < staArraResults.size(); i++) {
						results[i] = staArraResults.get(i);
					}
				}
				v.onPartialResults(results);
				v.onSpeechStop();
			}
			break;
		case MSG_PART_RESULT:
			ViaFlyLogger.logDebug(TAG, "MSG_PART_RESULT");
			ArrayList<ViaAsrResult> partArraResults = (ArrayList<ViaAsrResult>) msg.obj;
			if (null != v) {
				ViaAsrResult[] partResults = null;
				if ((null != partArraResults) && (partArraResults.size() > 0)) {
					partResults = new ViaAsrResult[partArraResults.size()];
					for (int i = 0; i < partArraResults.size(); i++) {
						partResults[i] = partArraResults.get(i);
					}
				}
				// Partial results go to onResults, again as null when the list is null or empty.
				v.onResults(partResults);
			}
			break;
		case MSG_CANCEL:
			if (v != null) {
				v.onCancel();
			}
			break;
		case MSG_INIT_RECO:
			ViaFlyLogger.logDebug(TAG, "MSG_INIT_RECO ----------------- ");
			initRecognition();
			break;
		case MSG_STOP:
			// stop record
			if (v != null) {
				v.onEnd2();
			}
			break;
		case MSG_INIT:
			ViaFlyLogger.logDebug(TAG, "MSG_INIT ----------------- ");
			enterInitState(msg);
			break;
		case MSG_RESUME:
			if (v != null) {
				v.onResume();
			}
			break;
		case MSG_ERROR:
			ViaFlyLogger.logDebug(TAG, "MSG_ERROR------------------- ");
			ErrorInfo errorInfo = ErrorInfo.fromCode(msg.arg1);
			int errorIntroId = errorInfo.getDetailResId();
			// In text mode the generic no-result detail is swapped for tip_no_handle_result;
			// titles and other details pass through unchanged.
			if (errorIntroId == R.string.tip_no_result) {
				if (mode == SpeechMode.text) {
					errorIntroId = R.string.tip_no_handle_result;
				}
			}
			enterErrorState(errorInfo.getTitleResId(), errorIntroId, msg.arg1);
			break;
		}
	}

	protected void enterInitState(android.os.Message msg) {

		ViaFlyLogger.logDebug(TAG, "enterInitState ");
		// A session still active is aborted through hide, which also posts MSG_CANCEL to the
		// listener, before the state is reset.
		if (mIATStatus != STATUS_IDLE) {
			hide();
		}
		mIATStatus = STATUS_IDLE;
		mSendedBeginMsg = false;
		mode = SpeechMode.speech;
		if (v != null) {
			v.onIntentResult(intent);
		}
		sendEmptyMessage(SpeechHandler.MSG_START_REFER);

	}
	
	protected void enterRecordState() {
		ViaFlyLogger.logDebug(TAG, "enterRecordState and set to record ");
		// Only START_RECO may move to START_RECORD; a late MSG_START_RECO after a cancel or a
		// result cancels instead.
		if (mIATStatus == STATUS_START_RECO) {
			mIATStatus = STATUS_START_RECORD;
		}else {
			ViaFlyLogger.logDebug(TAG, "enterRecordingState status is not start reco refer");
			hide();
		}
	}

	protected void enterStopState() {
		mIATStatus = STATUS_STOP_RECORD;
		// The stop is requested only while the engine reports this listener as recognizing;
		// MSG_STOP is posted either way, so the listener's onEnd2 runs.
		if ((engine!=null) && (engine.isRecognizing(mSpeechListener))) {
			engine.stopRecognition(mSpeechListener);
		}
		obtainMessage(MSG_STOP).sendToTarget();
	}

	protected void enterErrorState(int titleId, int introId, int errorId) {
		ViaFlyLogger.logDebug(TAG, "enterErrorState and set to idle ");
		if (mIATStatus != STATUS_IDLE) {
			hide();
			mIATStatus = STATUS_IDLE;
		}
		if (v != null) {
			v.onProgressChanged(titleId, introId, errorId);
		}
	}
	
	private void initRecognition(){
		
		// Covers a session cancelled between MSG_START_REFER and MSG_INIT_RECO: the engine starts
		// only while status is still START_RECO.
		if (mIATStatus != STATUS_START_RECO) {
			ViaFlyLogger.logDebug(TAG, "speech mode is not right ");
		} else {
			ViaFlyLogger.logDebug(TAG, "mSpeechListener = " + mSpeechListener+"  status="+mIATStatus);
			engine.startRecognition(intent, mSpeechListener);
		}
	}
	
	private void enterReferState(){
	
		mIATStatus = STATUS_START_RECO;
		if (v != null) {
			v.onSpeechStart();
		}
		sendEmptyMessage(SpeechHandler.MSG_INIT_RECO);
	}
	
	
	//--------------------------record audio---------------------
	
	private String createAudioFilePath() {
		// With the SD card mounted the file goes in the audio directory; otherwise, or if creating
		// it fails, the path points under the app's internal files directory.
		String audioFilePath = "";
		if (AppEnvironment.isSdCardMounted()) {
			audioFilePath = createFileInDir();
		} else {
			audioFilePath = createFallbackPath();
		}
		return audioFilePath;
	}
	private static String createFileName() {
		String fileName = "AudioFile" + System.currentTimeMillis() + ".amr";
		return fileName;
	}

	private String createFileInDir() {
		String audioDir = AppEnvironment.getAudioDir();
		File parent = new File(audioDir);
		if (!parent.exists()) {
			parent.mkdirs();
		}
		final String audioFileName = createFileName();
		amrFile = new File(audioDir, audioFileName);
		String audioFilePath = "";
		try {
			amrFile.createNewFile();
			audioFilePath = audioDir + audioFileName;
		} catch (IOException e) {
			ViaFlyLogger.logInfo(TAG, "", e);
			audioFilePath = resolveFilePath(audioFileName);
		}
		return audioFilePath;
	}

	private String createFallbackPath() {
		final String fileName = createFileName();
		String path = resolveFilePath(fileName);
		return path;
	}

	private String resolveFilePath(final String fileName) {
		String path = "";
		long size = AppEnvironment.getDataFreeSpaceMb();
		// Needs a value above 10 from getDataFreeSpaceMb; otherwise a toast is shown and no path
		// is built.
		if (size > 10) {
			path = context.getFilesDir().getAbsolutePath()
					+ "/" + fileName;
			if (TextUtils.isEmpty(path)) {
				Toast.makeText(context, "生成文件失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "存储空间不够", Toast.LENGTH_SHORT).show();
		}
		return path;
	}
	
	private static final int MSG_INIT = 0x00;
	private static final int MSG_START_RECO = 0x02;
	private static final int MSG_UPDATE_VOLUME = 0x03;
	private static final int MSG_STOP = 0x04;
	private static final int MSG_IAT_RESULT = 0x06;
	private static final int MSG_PART_RESULT = 0x07;
	private static final int MSG_ERROR = 0x08;
	private static final int MSG_CANCEL = 0x09;
	private static final int MSG_START_REFER = 0x0a;
	private static final int MSG_INIT_RECO = 0x0b;
	private static final int MSG_RESUME = 0x0f;

	private static final int STATUS_IDLE = 0x00;
	private static final int STATUS_START_RECO = 0x01;
	private static final int STATUS_START_RECORD = 0x02;
	private static final int STATUS_STOP_RECORD = 0x03;
	
	private VoiceEngine engine;

	@Override
	public void setListener(RecognizerListener listener) {
		v = listener;
	}

	public enum SpeechMode {
		speech, text
	}

	@Override
	public void onIntent(Intent intent) {
		mV = v;
		this.intent = intent;
		obtainMessage(MSG_INIT).sendToTarget();
	}

	@Override
	public void showResult(String stype, String web_action, String content,
			String entry) {
		if (content != null && !"".equals(content)) {
			mIATStatus = STATUS_START_RECORD;// 未启动录音 直接启动识别 后直接显示结果 改变状态很重要
			mode = SpeechMode.text;
			// A fresh intent replaces the previous one, so show2 reads is_reupload from it as
			// false.
			intent = new android.content.Intent();
			intent.putExtra("engine_type", 16);
			intent.putExtra("web_scene", stype);
			intent.putExtra("search_text", content);
			intent.putExtra("search_entry", entry);
			intent.putExtra("web_action", web_action);
			engine.startTextSearch(intent, mSpeechListener);
			show2();
		}
	}

	@Override
	public void show2() {
		try {
			if (SpeechMode.speech == mode) {
				if (!mSendedBeginMsg) {
					BlcLogAdapter.getInstance(context).appendStatLog("1014", 1);
				}
				mSendedBeginMsg = true;
			}
			// Any exception here, such as a null intent before onIntent, is caught and only
			// logged.
			boolean isReUpload = intent.getBooleanExtra("is_reupload", false);
			if (isReUpload) {
				enterStopState();
			} else {
				if (mIATStatus == STATUS_START_RECORD) {
					enterStopState();
				} else {
					ViaFlyLogger.logDebug(TAG, "mIATStatus = " + mIATStatus);
				}
			}
		} catch (Exception e) {
			ViaFlyLogger.logDebug(TAG, "结束录音出错");
		}
	}

	@Override
	public void hide() {
		ViaFlyLogger.logDebug(TAG, 
				" enterCancelState and set to idle ");
		mIATStatus = STATUS_IDLE;
		if (engine != null) {
			ViaFlyLogger
					.logDebug(TAG, "cancel Recognize ");
			engine.abortRecognition(mSpeechListener);
		}
		obtainMessage(MSG_CANCEL).sendToTarget();
	}

	/**
	 * True while no session is active, so the speech panel may start one.
	 */
	@Override
	public boolean isShowing() {
		if (mIATStatus == STATUS_IDLE) {
			return true;
		}
		return false;
	}

}
