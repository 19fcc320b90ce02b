/*
 * A hold-to-talk speech translation control with two press areas, one for Chinese and one for the
 * other language (English, or the *_wei resources when langMode is "uy"). Pressing an area writes
 * the recognition language and translation direction into SettingStore, and holding for 200 ms
 * starts a recognizer session shown in the inner SpeechDialog. SpeechDialog listens to both the
 * recognizer and the TTS player. It moves the State field through init, recording, waiting_result
 * and tts, and swaps the dialog's animation, wave and spinner views. A result is filtered, stored
 * as history, spoken and reported to the host through SpeechListener, and one shared Handler
 * carries the long-press, retry and 10 s wait-timeout callbacks.
 */
package com.iflytek.business.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.base.skin.customView.XLinearLayout;
import com.iflytek.base.skin.customView.XProgressBar;
import com.iflytek.base.skin.customView.XTextView;
import com.iflytek.base.speech.interfaces.ViaAsrResult;
import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.translate.R;

import java.sql.Timestamp;

import unnamed.TranslateResult;
import unnamed.HistoryRecordManager;
import unnamed.NetworkUtil;
import unnamed.OpLogHelper;
import unnamed.PlayErrorListener;
import unnamed.RecognizerListener;
import unnamed.TranslateFilter;
import unnamed.SettingStore;
import unnamed.SpeechFactory;
import unnamed.SpeechRecognizer;
import unnamed.SpeechView2;
import unnamed.StringUtil2;
import unnamed.TtsPlayer;
import unnamed.ViaFlyLogger;
import unnamed.ViewUtils;

public class SpeechView extends LinearLayout implements View.OnTouchListener {
	
	/**
	 * Session phases: cancelSession and the end, error or result callbacks set idle,
	 * onIntentResult sets init, startRecording and onVolumeChanged set recording, onEnd2 sets
	 * waiting_result, and onBegin and speakResult set tts.
	 */
	public enum State {
		idle,init, recording, waiting_result, tts
	}
	
	private State state;
	
	/**
	 * Created in initComponents; it is also the listener for the recognizer and, once speakResult
	 * runs, for the TTS player.
	 */
	private SpeechDialog dialog;
	
	private Context context;
	
	private SpeechView2 recognizer;
	private TtsPlayer ttsPlayer;
	private ViaAsrResult lastResult;
	private TranslateResult lastFilterResult;
	/**
	 * Target text of the latest translation; speakResult reads it when no description is passed,
	 * and clearState resets it to "".
	 */
	private String resultText = "";
	
	private Handler handler = new Handler();
	private SettingStore settings = SettingStore.getInstance();
	
	/**
	 * Frames loaded once: initFrames feed the one-shot init animation, and waveFrames are picked
	 * by volume level.
	 */
	private BitmapDrawable[] initFrames, waveFrames;
	
	/**
	 * Static, so it is shared by every instance; cancelSession sets it true and startRecording
	 * sets it false.
	 */
	public static boolean stopped;
	

	private XLinearLayout zhLayout, otherLayout;

	/**
	 * Time of the first recorded translation; timeSet makes recordHistory stamp it only once per
	 * view.
	 */
	private Timestamp firstTime;
	private boolean timeSet;

	private OpLogHelper cacheStore;
	private XTextView otherText;
	
	private XProgressBar progressBar;
	private SpeechListener homeUi;
	private HistoryTranslateInfo historyInfo;
	/**
	 * Time of the last accepted ACTION_DOWN, used for the 500 ms debounce in onTouch.
	 */
	private long lastTouchTime;
	long touchDownTime = 0L;
	
	/**
	 * Selects the non-Chinese language: null, "" or "en" pick English strings, and "uy" picks the
	 * *_wei strings.
	 */
	private String langMode = "";
	
	public SpeechView(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor sets context and runs initViews and initComponents; context must be
	 * assigned first because both use it.
	 */
	public SpeechView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		initComponents();
	}
	
	public SpeechView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The recognizer must exist before the dialog, because the SpeechDialog constructor calls
	 * recognizer.setListener.
	 */
	private void initComponents(){
		state = State.idle;
		cacheStore = OpLogHelper.getInstance(context);
		recognizer = SpeechFactory.createSpeechHandler(context);
		ttsPlayer = SpeechFactory.createTtsController(context);
		dialog = new SpeechDialog(context);
		timeSet=false;
	};

	/**
	 * Sets langMode to "uy" before the label check, so the other-language label gets the wei_wen
	 * string unless setLangMode changes langMode later.
	 */
	private void initViews(){
		langMode = "uy";
		
		View view = LayoutInflater.from(context).inflate(R.layout.speech_inner, this);
		zhLayout = (XLinearLayout) view.findViewById(R.id.speech_zh);
		otherLayout = (XLinearLayout) view.findViewById(R.id.speech_other);
		otherText = (XTextView) view.findViewById(R.id.speech_other_text);
		
		if("".equals(langMode) || langMode == null || langMode.equalsIgnoreCase("en")){
			otherText.setText("English");
		}else if(langMode.equalsIgnoreCase("uy")){
			otherText.setText(R.string.wei_wen);
		}
		
		// Both areas share onTouch, and applyTouchMode tells them apart by hit-testing the event.
		zhLayout.setOnTouchListener(this);
		otherLayout.setOnTouchListener(this);
		loadInitFrames();
		loadWaveFrames();
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		// Press: block parent interception, debounce, set the language mode, cancel any running
		// session, then schedule the long press.
		case MotionEvent.ACTION_DOWN:
			Log.e("SpeechView", "onTouch down begin");
			//onTouch down禁止父布局截获touch事件
			this.getParent().requestDisallowInterceptTouchEvent(true);
			touchDownTime = System.currentTimeMillis();
			// Example: an accepted press at 700 ms followed by a press at 1000 ms gives 300 < 500,
			// so the second press is ignored and lastTouchTime stays 700.
			if (touchDownTime - lastTouchTime < 500L) {
				ViaFlyLogger.logDebug("SpeechView",
						"TOUCH_MIN_INTERNEL is occur break");
				break;
			}
			lastTouchTime = touchDownTime;
			
			applyTouchMode(event);
			// Resets to idle and clears the handler first, so restartRunnable later finds the
			// state idle.
			cancelSession();
			// The 200 ms delay lets a quick tap be told apart from a hold, because ACTION_UP
			// removes this callback if it has not run yet.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					onLongPress();
				}
			}, 200L);

			break;
		case MotionEvent.ACTION_UP:
			Log.e("SpeechView", "onTouch up begin");
			// Removes every pending callback on the shared handler: the long press, a rescheduled
			// restartRunnable and the 10 s wait timeout.
			handler.removeCallbacksAndMessages(null);
			
			// Released within 200 ms, for example after 150 ms: no recording started, so show the
			// no-network or hold-to-speak hint in the touched side's language.
			if (System.currentTimeMillis() - touchDownTime < 200L) {
				if(!NetworkUtil.isNetworkConnected(context)){
					if(dialog.isTouchZh()){
						showToast(getResources().getString(R.string.no_net_connect));
					}else{
						if(langMode == null || "en".equalsIgnoreCase(langMode)){
							showToast(getResources().getString(R.string.no_net_connect_en));
						}else if("uy".equalsIgnoreCase(langMode)){
							showToast(getResources().getString(R.string.no_net_connect_wei));
						}
					}
				}else{
					if(dialog.isTouchZh()){
						showToast(context.getResources().getString(R.string.hold_mic_hold_speak));
					}else{
						if(langMode == null || "en".equalsIgnoreCase(langMode)){
							showToast(context.getResources().getString(R.string.hold_mic_hold_speak_en));
						}else if("uy".equalsIgnoreCase(langMode)){
							showToast(context.getResources().getString(R.string.hold_mic_hold_speak_wei));
						}
					}
					
				}
				
			}
			if (state != State.idle)
				stopRecognition();
			break;
		}

		return super.onTouchEvent(event);
	}
	
	
	/**
	 * 应用触摸模式
	 * 
	 * @param event
	 *            按压事件
	 */
	private void applyTouchMode(MotionEvent event) {
		// Chinese area: recognize "zh" and translate to English or Uyghur. Other area: recognize
		// and translate from "en" or "uy". A touch outside both areas changes neither the settings
		// nor touchZh.
		if (ViewUtils.isTouchInsideView(event, zhLayout)) {
			SettingStore.getInstance().putString("com.iflytek.translate.IFLY_MSC_MODE", "zh");
			
			if(langMode == null || langMode.equalsIgnoreCase("en")){
				SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "zh_en");
			}else if(langMode.equalsIgnoreCase("uy")){
				SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "zh_uy");
			}
			SpeechRecognizer.getInstance().stop();
			dialog.setTouchZh(true);
		} else if (ViewUtils.isTouchInsideView(event, otherLayout)) {
			if(langMode == null || langMode.equalsIgnoreCase("en")){
				SettingStore.getInstance().putString("com.iflytek.translate.IFLY_MSC_MODE", "en");
				SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "en_zh");
			}else if(langMode.equalsIgnoreCase("uy")){
				SettingStore.getInstance().putString("com.iflytek.translate.IFLY_MSC_MODE", "uy");
				
				SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "uy_zh");
			}
			
			SpeechRecognizer.getInstance().stop();
			dialog.setTouchZh(false);

		}
	}
	
	private void onLongPress() {
		ViaFlyLogger.logDebug("SpeechView", "onLongClick event occur");
		// Starts the retry loop in restartRunnable instead of recording directly.
		handler.post(restartRunnable);
	}
	
	private void stopRecognition(){
		recognizer.show2();
	}
	
	/**
	 * Stops speaking TTS, forces idle, drops all pending handler work and dismisses the dialog.
	 */
	public void cancelSession(){
		stopped = true;
		if (!recognizer.isShowing())
			recognizer.hide();
		if (ttsPlayer.isSpeaking())
			ttsPlayer.stop();
		setState(State.idle);
		handler.removeCallbacksAndMessages(null);
		dismissDialog();
	}
	
	/**
	 * Runs only while recognizer.isShowing(). With no network it only shows a toast and leaves the
	 * state unchanged; otherwise it clears the old result, sends the intent, shows the dialog and
	 * sets recording.
	 */
	private void startRecording(){
		if (recognizer.isShowing()) {
			if(!NetworkUtil.isNetworkConnected(context)){
				if(dialog.isTouchZh()){
					showToast(getResources().getString(R.string.no_net_connect));
				}else{
					if(langMode == null || "en".equalsIgnoreCase(langMode)){
						showToast(getResources().getString(R.string.no_net_connect_en));
					}else if("uy".equalsIgnoreCase(langMode)){
						showToast(getResources().getString(R.string.no_net_connect_wei));
					}
				}
			}else{
				clearState();
				stopped = false;
				recognizer.onIntent(buildRecognizeIntent());
				showDialog();
				state = State.recording;
			}
		}
	};
	
	/**
	 * Fixed extras handed to the recognizer through onIntent.
	 */
	public Intent buildRecognizeIntent() {
		Intent it = new Intent();
		it.putExtra("engine_type", 16);
		it.putExtra("web_scene", "sms");
		return it;
	}
	

	/**
	 * Retries every 500 ms until the recognizer is showing and the state is idle, then records;
	 * the loop ends when ACTION_UP or cancelSession clears the handler.
	 */
	private Runnable restartRunnable = new Runnable() {
		
		@Override
		public void run() {
			Log.e("SpeechView", "mRestartRunnable is run");
			if(recognizer.isShowing() && getState() == State.idle){
				startRecording();
			}else{
				handler.postDelayed(restartRunnable, 500);
			}
		}
	};
	
	public void showDialog() {
		// Any exception from show is swallowed.
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}
	private void dismissDialog(){
		setDialogVisible(true, true);
	}
	
	public void setDialogVisible(boolean isShow, boolean isAnimation){
		// Dismisses the dialog when one exists and swallows any exception from dismiss.
		if(dialog != null){
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	
	/**
	 * Clears the raw result and the text, so a later speakResult(null, id) cannot replay the
	 * previous translation.
	 */
	private void clearState(){
		lastResult = null;
		resultText = "";
	}
	
	/**
	 * Runs 10 s after onEnd2; it acts only if no result has moved the state out of waiting_result.
	 */
	private void onWaitTimeout(){
		if(getState() == State.waiting_result){
			cancelSession();
			endSession();
			showToast(context.getResources().getString(R.string.no_speak_input));
			
		}
	}
	
	public void showToast(String text){
		Toast.makeText(context, text,
				Toast.LENGTH_SHORT).show();
	}
	
	
	
	/**
	 * 听写对话框
	 */
	public class SpeechDialog extends Dialog implements RecognizerListener,
			PlayErrorListener {

		private TextView topText;// 上方文本
		private TextView bottomText; // 下方文本
		private ImageView initImage; // 初始化动画效果
		private ImageView waveImage; // 音量波形效果
		private ImageView cancelImage; // 取消效果
		private ImageView autoOverImage; // 自动结束效果
		
		/**
		 * Replaced by a new AnimationDrawable on every startFrameAnimation call.
		 */
		private AnimationDrawable frameAnimation;
		/**
		 * 为true时不更新音量界面
		 */
		private boolean frameLocked = false;
		
		/**
		 * True when the last press was in the Chinese area; it picks the language of labels and
		 * toasts.
		 */
		private boolean touchZh = true;

		/**
		 * Dialog view of one recognition session; on construction it registers itself as the
		 * recognizer's listener, so the outer recognizer must already exist.
		 */
		public SpeechDialog(Context context, int theme) {
			super(context, theme);
			recognizer.setListener(this);
		}

		public SpeechDialog(Context context) {
			this(context, R.style.CustomAlertDialog);
		}
		
		/**
		 * The child views are found here, so they exist only once the dialog has been shown;
		 * onEnd2 checks initImage for null before using them.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.holdmic_speechdialog);
			getWindow().setBackgroundDrawableResource(
					R.drawable.transparent);
			initDialogViews();
		}

		private void initDialogViews() {
			topText = (TextView) findViewById(R.id.hold_mic_top_text);

			bottomText = (TextView) findViewById(R.id.hold_mic_bottom_text);

			initImage = (ImageView) findViewById(R.id.hold_mic_center_init_imageview);
			waveImage = (ImageView) findViewById(R.id.hold_mic_center_volume_wave_imageview);
			cancelImage = (ImageView) findViewById(R.id.hold_mic_center_cancel_imageview);
			autoOverImage = (ImageView) findViewById(R.id.hold_mic_center_auto_over_imageview);
			progressBar = (XProgressBar) findViewById(R.id.textmode_waiting);
			findViewById(R.id.re).setBackgroundDrawable(getResources().getDrawable(
					R.drawable.novice_popup_bg2));
		}

		@Override
		public void onBegin() {
			setState(State.tts);
		};

		@Override
		public void onEnd() {
			// Returns to idle, sets the player's playing id to -1 and reports onSpeechAborted to
			// the host when one is set.
			setState(State.idle);
			ttsPlayer.setPlayingId(-1);
			
			if (homeUi != null)
				homeUi.onSpeechAborted();
		}

		@Override
		public void onError(int errId) {
			setState(State.idle);
			ttsPlayer.setPlayingId(-1);
			
			if (homeUi != null)
				homeUi.onSpeechAborted();
		}
		
		/**
		 * Each frame is shown for duration ms; for example, the 5 init frames at 80 ms run once
		 * for 400 ms. Any exception, including from a null frames array, is logged and no
		 * animation runs.
		 */
		private void startFrameAnimation(ImageView dialogImageView,
				BitmapDrawable[] frames, boolean isOneShot, int duration) {
			if (dialogImageView != null) {
				try {
					frameAnimation = new AnimationDrawable();

					for (int i = 0; i < frames.length; i++) {
						frameAnimation.addFrame(frames[i], duration);
					}
					dialogImageView.setBackgroundDrawable(frameAnimation);
					// true代表只循环一次，false代表循环播放
					frameAnimation.setOneShot(isOneShot);
				frameAnimation.start();
				} catch (Exception e) {
					ViaFlyLogger.logError("HoldMicSpeechView", "startAnimation"
							+ e);
				}
			}
		}
		
		

		public boolean isTouchZh() {
			return touchZh;
		}

		public void setTouchZh(boolean isTouchZh) {
			this.touchZh = isTouchZh;
		}

		@Override
		public void onIntentResult(Intent speechIntent) {
			// Session opened: unlock the wave updates, set the "please speak" labels, show only
			// the init image and play its animation once.
			setState(State.init);
			frameLocked = false;
			// Chinese labels when langMode is "zh" or the Chinese area was pressed; otherwise
			// English or *_wei labels by langMode.
			if ("zh".equalsIgnoreCase(langMode) || touchZh) {
				topText.setText(context.getString(R.string.hold_mic_top_please_speak));
				bottomText.setText(context.getString(R.string.hold_mic_bottom_unhold));
			} else{
				if("".equals(langMode) || langMode == null || ("en".equalsIgnoreCase(langMode) && !touchZh)){
					topText.setText(context.getString(R.string.hold_mic_top_please_speak_en));
					bottomText.setText(context.getString(R.string.hold_mic_bottom_unhold_en));
				}else if("uy".equalsIgnoreCase(langMode) && !touchZh){
					topText.setText(context.getString(R.string.hold_mic_top_please_speak_wei));
					bottomText.setText(context.getString(R.string.hold_mic_bottom_unhold_wei));
				}
			}
			
			initImage.setVisibility(View.VISIBLE);
			waveImage.setVisibility(View.GONE);
			cancelImage.setVisibility(View.GONE);
			autoOverImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			startFrameAnimation(initImage, initFrames, true, 80);
		}

		@Override
		public void onVolumeChanged(int volume) {
			// Any volume event marks recording; while frameLocked is set, the views are left
			// untouched.
			setState(State.recording);
			if (frameLocked)
				return;
			initImage.setVisibility(View.GONE);
			autoOverImage.setVisibility(View.GONE);
			cancelImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			waveImage.setVisibility(View.VISIBLE);
				if ("zh".equalsIgnoreCase(langMode) || touchZh) {
					topText.setText(getContext().getString(R.string.hold_mic_top_listening));
					bottomText.setText(context.getString(R.string.hold_mic_bottom_unhold));
				}else{
					if("".equals(langMode) || langMode == null || ("en".equalsIgnoreCase(langMode) && !touchZh)){
						topText.setText(getContext().getString(R.string.hold_mic_top_listening_en));
						bottomText.setText(context.getString(R.string.hold_mic_bottom_unhold_en));
					}else if("uy".equalsIgnoreCase(langMode) && !touchZh){
						topText.setText(getContext().getString(R.string.hold_mic_top_listening_wei));
						bottomText.setText(context.getString(R.string.hold_mic_bottom_unhold_wei));
					}
				}
			

			// The volume is used directly as a frame index; for example, volume 3 shows
			// waveFrames[3], and a volume at or above the array length keeps the current frame.
			if (waveFrames != null && waveFrames.length > volume) {
				BitmapDrawable drawable = waveFrames[volume];
				waveImage.setImageDrawable(drawable);
			}
		}

		@Override
		public void onSpeechStart() {
			if(homeUi != null)
				homeUi.onSpeechBegin();
		}
		
		@Override
		public void onEnd2() {
			// Speech ended: wait for a result, arm the 10 s timeout and switch to the spinner with
			// fixed Chinese text.
			setState(State.waiting_result);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onWaitTimeout();
				}
			}, 10000);
			if (initImage != null) {
				initImage
						.setVisibility(View.GONE);
				autoOverImage
						.setVisibility(View.GONE);
				cancelImage
						.setVisibility(View.GONE);
				waveImage.setVisibility(View.GONE);

				topText.setText("正在识别");
				bottomText.setText("请稍后");

				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onResults(ViaAsrResult[] results) {
			
		}
		@Override
		public void onPartialResults(ViaAsrResult[] results) {
			// Uses only the first result. A null filter result ends the handling, with the dialog
			// already dismissed and the state idle.
			dismissDialog();
			setState(State.idle);
			
			lastResult = results[0];
			TranslateFilter mFilter = new TranslateFilter();
			lastFilterResult = mFilter.parseResult(lastResult);
			
			if (null != lastFilterResult) {
				Log.d("HoldMicSpeechView", lastFilterResult.toString());
				
				// resultText is replaced unless the target equals this literal; in that case it
				// keeps its earlier value, "" after clearState.
				if (!"ouch".equals(lastFilterResult.getTargetContent()))
					resultText = lastFilterResult.getTargetContent();

				recordHistory(lastFilterResult);
				
				// No translation: report onTranslateFailed with id -1 only when the source text is
				// non-empty, then end the session.
				if(StringUtil2.isEmpty(resultText)){
					if (homeUi != null && lastFilterResult != null 
						&& lastFilterResult.getSrcContent().length() > 0)
						homeUi.onTranslateFailed(
						historyInfo, -1);
					endSession();
				}else{
					// The history row id from insertRecord is passed to both the player and the
					// host.
					int id = saveHistory(historyInfo);
					speakResult(null,id);
					
					if (homeUi != null) {
						homeUi.onTranslated(historyInfo, id);
						dismiss();
					}
				}
			}
			

		}

		@Override
		public void onCancel() {

		}


		@Override
		public void onProgressChanged(int errTitleId, int errDetailId, int errId) {
			// Error path: the 10118 code shows the net_timeout strings, and any other code shows
			// no_speak_input, in the touched side's language.
			setState(State.idle);
			setDialogVisible(false,false);
			if (errId != 10118) {
				if(isTouchZh()){
					showToast(context.getResources().getString(R.string.no_speak_input));
				}else{
					if(langMode == null || "en".equalsIgnoreCase(langMode)){
						showToast(context.getResources().getString(R.string.no_speak_input_en));
					}else if("uy".equalsIgnoreCase(langMode)){
						showToast(context.getResources().getString(R.string.no_speak_input_wei));
					}
					
				}
			} else {// 网络超时
				if(isTouchZh()){
					showToast(context.getResources().getString(R.string.net_timeout));
				}else{
					if(langMode == null || "en".equalsIgnoreCase(langMode)){
						showToast(context.getResources().getString(R.string.net_timeout_en));
					}else if("uy".equalsIgnoreCase(langMode)){
						showToast(context.getResources().getString(R.string.net_timeout_en));
					}
				}
			}
			dismiss();
		}
		@Override
		public void onSpeechStop() {
			
		}

		@Override
		public void onPause() {

		}

		@Override
		public void onResume() {

		}

	}
	
	/**
	 * Dismisses the dialog and clears the stored result text.
	 */
	private void endSession(){
		ViaFlyLogger.logWarn("SpeechView","endSession ");
		dismissDialog();
		clearState();
	}

	public void speakResult(String des, int id){
		
		
		// The target language is the part after "_" in the mode; for example, "uy_zh" gives "zh",
		// and an unset mode defaults to "zh_en", giving "en".
		String target = SettingStore.getInstance()
				.getString("com.iflytek.translateTRANSLATE_MODE",
						"zh_en").split("_")[1];
		String s = (des == null ? resultText : des);
		// Makes the dialog receive the player's begin, end and error callbacks.
		ttsPlayer.setListener(dialog);
		
		ttsPlayer.speak(s, target, id);
		state = State.tts;
	}

	/**
	 * Builds historyInfo with id -2 and the language pair taken from the stored mode; a mode
	 * outside the four known pairs leaves it null.
	 */
	protected void recordHistory(TranslateResult translateFilterResult) {
		Timestamp time = new Timestamp(System.currentTimeMillis());
		if(!timeSet){
			setFirstTime(time);
			timeSet=true;
		}
		
		historyInfo = null;

		if(settings.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("zh_en")){
			historyInfo = new HistoryTranslateInfo(-2, "zh", "en", 
					translateFilterResult.getSrcContent(),
					translateFilterResult.getTargetContent(), time, false, false, null);
		}else if(settings.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("en_zh")){
			historyInfo = new HistoryTranslateInfo(-2, "en", "zh", 
					translateFilterResult.getSrcContent(),
					translateFilterResult.getTargetContent(), time, false, false, null);
		}else if(settings.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("zh_uy")){
			historyInfo = new HistoryTranslateInfo(-2, "zh", "uy", 
					translateFilterResult.getSrcContent(),
					translateFilterResult.getTargetContent(), time, false, false, null);
		}else if(settings.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("uy_zh")){
			historyInfo = new HistoryTranslateInfo(-2, "uy", "zh", 
					translateFilterResult.getSrcContent(),
					translateFilterResult.getTargetContent(), time, false, false, null);
		}
		
		
		
	}
	/**
	 * Returns the id that HistoryRecordManager.insertRecord gives back for the row.
	 */
	public int saveHistory(HistoryTranslateInfo hisInfo){
		return HistoryRecordManager.getInstance(context).insertRecord(hisInfo);
	}
	
	private void loadInitFrames(){
		if(initFrames == null){
			initFrames = new BitmapDrawable[5];
			initFrames[0] = (BitmapDrawable) getResources().getDrawable(R.drawable.mic_initial_w_1);
			initFrames[1] = (BitmapDrawable) getResources().getDrawable(R.drawable.mic_initial_w_2);
			initFrames[2] = (BitmapDrawable) getResources().getDrawable(R.drawable.mic_initial_w_3);
			initFrames[3] = (BitmapDrawable) getResources().getDrawable(R.drawable.mic_initial_w_4);
			initFrames[4] = (BitmapDrawable) getResources().getDrawable(R.drawable.mic_initial_w_5);
		}
	}
	
	/**
	 * Loads once; the array length bounds the volume indexes that onVolumeChanged accepts.
	 */
	public void loadWaveFrames(){
		if(waveFrames == null){
			waveFrames = new BitmapDrawable[7];
			waveFrames[0] = (BitmapDrawable) getResources().getDrawable(R.drawable.mic_wave_w_1);
			waveFrames[1] = (BitmapDrawable) getResources().getDrawable(R.drawable.mic_wave_w_2);
			waveFrames[2] = (BitmapDrawable) getResources().getDrawable(R.drawable.mic_wave_w_3);
			waveFrames[3] = (BitmapDrawable) getResources().getDrawable(R.drawable.mic_wave_w_4);
			waveFrames[4] = (BitmapDrawable) getResources().getDrawable(R.drawable.mic_wave_w_5);
		}
	}
	
	
	public State getState() {
		return state;
	}

	/**
	 * Writes the state only when it differs.
	 */
	public void setState(State curState) {
		if(curState != state){
			state = curState;
		}
	}

	/**
	 * A null host is allowed, because every callback checks homeUi first.
	 */
	public void setHomeUi(SpeechListener mHomeUI){
		homeUi = mHomeUI;
	};
	
	/**
	 * Lazily falls back to the current time when no translation has been recorded yet.
	 */
	public Timestamp getFirstTime() {
		if(this.firstTime == null){
			firstTime = new Timestamp(System.currentTimeMillis());
		}
		return firstTime;
	}

	public void setFirstTime(Timestamp firstTime) {
		this.firstTime = firstTime;
	}

	/**
	 * Affects labels, toasts and mode keys from the next press; the otherText label set in
	 * initViews is not refreshed here.
	 */
	public void setLangMode(String mode) {
		this.langMode = mode;
	}

	public XTextView getOtherText() {
		return otherText;
	}

	public SpeechView2 getRecognizer() {
		return recognizer;
	}

	/**
	 * Host callbacks; onTranslateFailed is always called with id -1.
	 */
	public interface SpeechListener {
		void onTranslated(HistoryTranslateInfo hisInfo, int id);

		void onSpeechBegin();

		void onSpeechAborted();

		void onTranslateFailed(HistoryTranslateInfo hisInfo, int id);
	}
}
