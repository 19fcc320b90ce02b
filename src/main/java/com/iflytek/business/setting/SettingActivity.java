/*
 * Settings screen that builds its list from setting items and reacts to taps on them. Items are
 * created, configured from SettingStore and then added in display order, with one divider instance
 * reused between groups. The speed bar writes every change to SettingStore and, after a finger
 * release, speaks a preview phrase through VoiceEngine; list taps persist a voice role, run a
 * version check that opens one of three dialog activities, or open history, feedback or the system
 * settings. A RESULT_OK result clears the history records on a worker thread behind a clearing
 * dialog.
 */
package com.iflytek.business.setting;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.business.history.HistoryRecordActivity;
import com.iflytek.business.suggestion.SuggestionActivity;
import com.iflytek.business.ui.dialog.InstallDialog;
import com.iflytek.business.ui.dialog.IsNewDialog;
import com.iflytek.business.ui.dialog.UpdateDialog;
import com.iflytek.translate.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.BlcVersionAdapter;
import unnamed.DownloadController;
import unnamed.DownloadInfo2;
import unnamed.EmptySettingItem;
import unnamed.Gender;
import unnamed.HistoryRecordManager;
import unnamed.ListSettingItem;
import unnamed.LogTiming;
import unnamed.OpLogHelper;
import unnamed.SeekBarSettingItem;
import unnamed.SettingItem;
import unnamed.SettingStore;
import unnamed.TtsParamsFactory;
import unnamed.TtsPlayerHelper;
import unnamed.UpdateInfo2;
import unnamed.ViaFlyLogger;
import unnamed.VoiceEngine;

public class SettingActivity extends BaseSettingActivity implements
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Set in onResume; onPause adds the time since then to LogTiming.lastTime.
	 */
	private long resumeTime;
	private SettingStore settings = SettingStore.getInstance();
	private SeekBarSettingItem speedItem;
	private EmptySettingItem soundItem;
	private EmptySettingItem sexItem;
	private EmptySettingItem versionCheckItem;
	private EmptySettingItem dividerItem;
	private ListSettingItem autoRoleItem;
	private ListSettingItem maleRoleItem;
	private ListSettingItem femaleRoleItem;
	private ListSettingItem versionItem;
	private ListSettingItem historyItem;
	private ListSettingItem feedbackItem;
	private ListSettingItem systemSettingsItem;
	/**
	 * Role item whose check mark is shown; stays null when the stored role matches none of the
	 * three.
	 */
	private ListSettingItem selectedRoleItem;
	/**
	 * Set by onTouch on ACTION_UP and consumed in onStopTrackingTouch, so the preview plays only
	 * after the user lifts a finger, not for progress set in code.
	 */
	private boolean seekBarTouched;
	private Dialog loadingDialog;
	private VoiceEngine ttsPlayer;
	private OpLogHelper updateManager;
	private XImageView rightImage;
	private TtsPlayerHelper ttsPlayerHelper;
	/**
	 * Built on the UI thread when the activity is constructed, so message 291 sent from the
	 * clearing thread shows its toast on that thread.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291:
				showToast("已清空历史记录");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ttsPlayer = new VoiceEngine(SettingActivity.this);
		setTitle("设置");
		init();
		rightImage = title.getRightImage();
		rightImage.setVisibility(View.INVISIBLE);
		updateManager = OpLogHelper.getInstance(SettingActivity.this);
		initPlayer();
	}

	/**
	 * Order matters: setupItems dereferences the items createItems makes, and items are added only
	 * once configured.
	 */
	private void init() {
		createItems();
		setupItems();
		addItems();
	}

	private void addItems() {
		addItem(soundItem);
		addItem(speedItem);
		// dividerItem is one instance passed four times, so every separator is the same object.
		addItem(dividerItem);
		addItem(historyItem);
		addItem(dividerItem);
		addItem(versionItem);
		addItem(dividerItem);
		addItem(feedbackItem);
		addItem(dividerItem);
		addItem(systemSettingsItem);
	}

	private void setupItems() {
		soundItem.setEmptyText("播报速度");
		sexItem.setEmptyText("播报声音");
		versionCheckItem.setEmptyText("版本检查");
		// Listeners are attached before setProgress, so restoring the stored speed (50 when unset)
		// runs onProgressChanged and writes it back, with no speech because seekBarTouched is
		// still false.
		speedItem.getSeekBar().setOnSeekBarChangeListener(this);
		speedItem.getSeekBar().setOnTouchListener(this);
		speedItem.getSeekBar().setProgress(
		        settings.getInt("com.iflytek.translateTTS_SPEED", 50));

		autoRoleItem.setTitle("自动检测");
		maleRoleItem.setTitle("普通男");
		femaleRoleItem.setTitle("普通女");
		versionItem.setTitle("版本更新");
		autoRoleItem.setRightImageResource(R.drawable.setting_item_selected);
		autoRoleItem.setBodyBackground(R.drawable.listitem_selector2);
		maleRoleItem.setRightImageResource(R.drawable.setting_item_selected);
		maleRoleItem.setBodyBackground(R.drawable.listitem_selector2);
		femaleRoleItem.setRightImageResource(R.drawable.setting_item_selected);
		femaleRoleItem.setBodyBackground(R.drawable.listitem_selector);

		versionItem.setRightImageResource(R.drawable.setting_list_arrow);
		versionItem.setRightImageVisibility(View.VISIBLE);
		versionItem.setBodyBackground(R.drawable.listitem_selector);

		historyItem.setRightImageResource(R.drawable.setting_list_arrow);
		historyItem.setRightImageVisibility(View.VISIBLE);
		historyItem.setBodyBackground(R.drawable.listitem_selector);
		historyItem.setTitle("历史记录");

		feedbackItem.setRightImageResource(R.drawable.setting_list_arrow);
		feedbackItem.setRightImageVisibility(View.VISIBLE);
		feedbackItem.setBodyBackground(R.drawable.listitem_selector);
		feedbackItem.setTitle("意见反馈");

		systemSettingsItem.setRightImageResource(R.drawable.setting_list_arrow);
		systemSettingsItem.setRightImageVisibility(View.VISIBLE);
		systemSettingsItem.setBodyBackground(R.drawable.listitem_selector);
		systemSettingsItem.setTitle("系统设置");

		String role = settings.getString("com.iflytek.translateTTS_ROLE_SEX",
		        "Auto");
		if ("Male".equals(role)) {
			maleRoleItem.setRightImageVisibility(View.VISIBLE);
			selectedRoleItem = maleRoleItem;
		} else if ("Female".equals(role)) {
			femaleRoleItem.setRightImageVisibility(View.VISIBLE);
			selectedRoleItem = femaleRoleItem;
		} else if ("Auto".equals(role)) {
			autoRoleItem.setRightImageVisibility(View.VISIBLE);
			selectedRoleItem = autoRoleItem;
		}
		if (BlcVersionAdapter.getInstance(this).isShowUpdateNeeded()) {// 是否有新版本
			// Shows the new-version marker on the version row when the version adapter reports an
			// update.
			versionItem.setVersionMessageVisibility(View.VISIBLE);
		}
	}

	private void createItems() {
		speedItem = new SeekBarSettingItem(this);
		soundItem = new EmptySettingItem(this);
		sexItem = new EmptySettingItem(this);
		versionCheckItem = new EmptySettingItem(this);
		autoRoleItem = new ListSettingItem(this);
		maleRoleItem = new ListSettingItem(this);
		femaleRoleItem = new ListSettingItem(this);
		versionItem = new ListSettingItem(this);
		historyItem = new ListSettingItem(this);
		feedbackItem = new ListSettingItem(this);
		dividerItem = new EmptySettingItem(this);
		systemSettingsItem = new ListSettingItem(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		SettingItem item = (SettingItem) listView.getItemAtPosition(position);
		// Only ListSettingItem rows react; a tap on an empty item such as the divider does
		// nothing.
		if (item instanceof ListSettingItem) {
			// Every list item except the version row hides the current role's check mark before
			// the branches below run.
			if (selectedRoleItem != null && item != versionItem) {
				selectedRoleItem.setRightImageVisibility(View.GONE);
			}
			if (item == autoRoleItem) {
				settings.putString("com.iflytek.translateTTS_ROLE_SEX", "Auto");
				autoRoleItem.setRightImageVisibility(View.VISIBLE);
				selectedRoleItem = autoRoleItem;
			} else if (item == maleRoleItem) {
				settings.putString("com.iflytek.translateTTS_ROLE_SEX", "Male");
				maleRoleItem.setRightImageVisibility(View.VISIBLE);
				selectedRoleItem = maleRoleItem;
				// Male and female selections speak a preview; choosing auto does not.
				playWelcome();
			} else if (item == femaleRoleItem) {
				settings.putString("com.iflytek.translateTTS_ROLE_SEX", "Female");
				femaleRoleItem.setRightImageVisibility(View.VISIBLE);
				selectedRoleItem = femaleRoleItem;
				playWelcome();
			} else if (item == versionItem) {
				ViaFlyLogger.logDebug("updatecheck", "点击versionitem");
				checkForUpdate();// 检查更新
				updateManager.recordEnterUpdateVersion();
			} else if (item == feedbackItem) {
				openFeedback();
			} else if (item == systemSettingsItem) {
				openSystemSettings();
			} else if (item == historyItem) {
				openHistory();
			}
		}
	}

	private void openHistory() {
		Intent intent = new Intent(this, HistoryRecordActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing history screen on the stack is brought
		// forward instead of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
		        | Intent.FLAG_ACTIVITY_CLEAR_TOP
		        | Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);
	}

	private void openFeedback() {
		Intent intent = new Intent();
		intent.setClass(this, SuggestionActivity.class);
		updateManager.recordEnterFeedback();
		startActivity(intent);
	}

	private void openSystemSettings() {
		Intent intent = new Intent("/");
		// The explicit component names the system Settings activity, which decides the target
		// regardless of the action set below.
		ComponentName cm = new ComponentName("com.android.settings",
		        "com.android.settings.Settings");
		intent.setComponent(cm);
		intent.setAction("android.intent.action.VIEW");
		startActivity(intent);
	}

	private void initPlayer() {
		ttsPlayerHelper = new TtsPlayerHelper(this);
		// Both callbacks are empty; the helper is only started and stopped with the activity's
		// resume and pause.
		ttsPlayerHelper.setCallback(new TtsPlayerHelper.PlayerCallback() {

			@Override
			public void onHome() {

			}

			@Override
			public void onReplay() {
			}

		});

	}

	/**
	 * Builds a non-cancelable dialog with an animated image and the given text; callers must
	 * dismiss it themselves when the work ends.
	 */
	public static Dialog createClearingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.clearing_dialog,
		        null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
		        context, R.anim.clearing_dialog_animation);

		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		// 点击返回按钮和dialog之外的地方无法返回，还停留在当前界面
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

		return loadingDialog;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK clears history, whatever the request code; the update, install and is-new
		// dialogs are all started with request code 0.
		if (resultCode == RESULT_OK) {
			loadingDialog = createClearingDialog(this, "正在清空历史记录...");
			loadingDialog.show();
			// Clearing runs off the UI thread so the dialog can animate; completion is reported
			// through messageHandler as message 291.
			new Thread(new Runnable() {

				@Override
				public void run() {
					HistoryRecordManager.getInstance(SettingActivity.this)
					        .clearRecords();
					loadingDialog.cancel();
					messageHandler.sendEmptyMessage(291);
				}
			}).start();
		}
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void checkForUpdate() {
		BlcVersionAdapter.getInstance(this).checkVersion(0, null, false);
		// The check result is read back from the same version adapter right after the call above.
		BlcVersionAdapter versionAdapter = BlcVersionAdapter.getInstance(this);
		if (versionAdapter.isShowUpdateNeeded()) {// 是否有新版本
			UpdateInfo2 updateinfo = versionAdapter.getUpdateInfo();
			// Status comes from the download controller keyed by the update's download URL;
			// statuses not listed in the switch, such as 2, show nothing.
			int status = DownloadController.getInstance(this)
			        .getTaskStatus(updateinfo.getDownloadUrl());// 查询下载状态
			ViaFlyLogger.logDebug("updatecheck", "设置界面界面status" + status);
			DownloadInfo2 downinfo;
			switch (status) {
			case -1:
				// 有更新弹出更新dialog
				ViaFlyLogger.logDebug("updatecheck", "有最新版本请下载");
				openUpdateDialog();
				break;
			case 3:// 如果是下载完成状态快速提示
				ViaFlyLogger.logDebug("updatecheck", "下载完成请安装");
				openInstallDialog();
				break;
			case 0:
			case 1:
			case 4:
			case 5:
				// 下载出错，提示用户重新下载
				Toast.makeText(getApplicationContext(), "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
				// Removes the failed task by the URL stored in its own record; nothing is removed
				// when no task is found.
				downinfo = DownloadController.getInstance(this)
				        .queryDownloadTask(updateinfo.getDownloadUrl());
				if (downinfo != null) {
					String url = downinfo.getUrl();
					DownloadController.getInstance(this.getApplicationContext())
					        .removeDownloadTask(url);// 删除原下载任务
				}
				break;
			}
		} else {
			ViaFlyLogger.logDebug("updatecheck", "已经是最新版本");
			openIsNewDialog();
		}
	}

	private void openUpdateDialog() {
		Intent intent = new Intent();
		intent.setClass(this, UpdateDialog.class);
		intent.putExtra("updatedialog_pop_from", "from_setting");
		// Request code 0 brings the dialog's result back to onActivityResult.
		this.startActivityForResult(intent, 0);
	}

	private void openInstallDialog() {
		Intent intent = new Intent();
		intent.setClass(this, InstallDialog.class);
		this.startActivityForResult(intent, 0);
	}

	private void openIsNewDialog() {
		Intent intent = new Intent();
		intent.setClass(this, IsNewDialog.class);
		this.startActivityForResult(intent, 0);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
	        boolean fromUser) {
		// Every change, including progress set in code, is stored at once under the TTS speed key.
		settings.putInt("com.iflytek.translateTTS_SPEED", progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		ViaFlyLogger.logDebug("speedcheck", "onStopTrackingTouch");
		if (seekBarTouched) {
			seekBarTouched = false;
			playWelcome();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the SeekBar handle the event too; the touch listener runs first, so
		// the flag is set before onStopTrackingTouch.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			seekBarTouched = true;
		}
		return false;
	}

	private void playWelcome() {
		// Stops any running speech first so previews do not overlap.
		if (ttsPlayer.isSpeaking(null)) {
			ttsPlayer.stopSpeaking(null);
		}
		// Parameters come from the current translate mode (zh_en when unset), then are pinned to
		// the local Chinese engine for this fixed phrase.
		String mode = settings.getString("com.iflytek.translateTRANSLATE_MODE",
		        "zh_en");
		Bundle params = TtsParamsFactory.createTtsParams(Gender.female, mode);
		String mTTSText = "欢迎使用汉维语音翻译";
		params.putString("local_tts_engine_language",
		        "local_tts_engine_language_zh");
		params.putString("local_tts_engine_type", "local_tts_engine_ze");
		ttsPlayer.speak(mTTSText, params, null);
	}

	@Override
	public void onResume() {

		// Stored orientation 0 means landscape, 1 portrait, and anything else, including the
		// default 4, follows the sensor; it is applied on every resume so changes made elsewhere
		// take effect on return.
		final int ori = SettingStore.getInstance().getInt(
		        "com.iflytek.translateSCREEN_ORIENTATION", 4);
		if (ori == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (ori == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		MobclickAgent.onResume(this);

		resumeTime = System.currentTimeMillis();

		// Started here and stopped in onPause, so the helper runs only while the screen is in
		// front.
		ttsPlayerHelper.start();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Adds this visit's on-screen time to a static running total.
		LogTiming.lastTime += (System.currentTimeMillis() - resumeTime);
		MobclickAgent.onPause(this);
		ttsPlayerHelper.stop();
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Stops speech so a preview does not outlast the screen.
		if (ttsPlayer.isSpeaking(null)) {
			ttsPlayer.stopSpeaking(null);
		}
		super.onDestroy();
	}

}
