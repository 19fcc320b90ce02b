/*
 * Main screen that hosts a PageController for the history, translation and clipboard pages, and
 * shows a single history entry full screen in landscape. A history item calls onShowFullScreen,
 * which stores the entry and asks for landscape after 200 ms. onConfigurationChanged then swaps in
 * the full-screen layout, and switching back to portrait restores the kept mainView. A registered
 * broadcast receiver removes deleted history entries by id. An update check started in onCreate
 * reports to onVersionInfo, which shows an update or install dialog at most once per 24 hours.
 */
package com.iflytek.business.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.business.setting.SettingActivity;
import com.iflytek.business.ui.dialog.InstallDialog;
import com.iflytek.business.ui.dialog.UpdateDialog;
import com.iflytek.translate.R;

import java.util.List;

import unnamed.HistoryListener;
import unnamed.PageController;
import unnamed.PauseHelper;
import unnamed.PauseHelpers;
import unnamed.SettingStore;
import unnamed.UserSession;
import unnamed.FontHelper;
import unnamed.UpdateChecker;
import unnamed.VersionInfo;
import unnamed.VersionManager;
import unnamed.ViaFlyLogger;

public class Home extends Activity implements
		HistoryListener ,
		UpdateChecker.UpdateCallback {

	/**
	 * Inflated once and kept, so leaving full screen can put the same view tree back with
	 * setContentView instead of rebuilding the pages.
	 */
	View mainView;

	private View fullScreenBackButton;
	private TextView targetText;

	private HistoryBroadcastReceiver historyReceiver;

	private boolean active = true;

	protected int pendingOrientation = 0;

	/**
	 * history 通过传值改变全屏状态
	 */
	private boolean fullScreen = false; // 是否需要全屏显示
	
	/**
	 * Created while the activity is constructed on the main thread, so the delayed orientation
	 * requests run on the UI thread.
	 */
	private Handler handler = new Handler();
	
	private RelativeLayout titleBar;

	private RelativeLayout backArrow;

	private ImageView rightImage;
	/** 主界面容器，负责管理历史和翻译，剪切板界面 */
	PageController pageController;
	///页面的开关状态帮助类
	private PauseHelper pauseHelper;

	/**
	 * Android系统消息：当音量键被按下时
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 增大音量
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager mAudioManager = (AudioManager) getSystemService(android.content.Context.AUDIO_SERVICE);
			int currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Flag 1 is AudioManager.FLAG_SHOW_UI, which shows the system volume panel; returning
			// true consumes the key so the default volume handling does not run as well.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume + 1, 1);

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // 减小音量
			AudioManager mAudioManager = (AudioManager) getSystemService(android.content.Context.AUDIO_SERVICE);
			int currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume - 1, 1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In full screen, Back only asks for portrait; onConfigurationChanged then restores
			// mainView, and returning true keeps the activity open.
			if (fullScreen) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}, 200);
				return true;
			}
			// Outside full screen, the page container steps back first and the default Back
			// handling then proceeds.
			pageController.navigateBack();
			pauseHelper.stop();
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 返回：全屏时先恢复竖屏，否则交给页面容器处理
	private void goBack() {
		// Same branching as the Back key, except pauseHelper is stopped in both cases; the back
		// arrow calls finish() right after this.
		if (fullScreen) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}, 200);
		} else {
			pageController.navigateBack();
		}
		pauseHelper.stop();
	}


	private static int delayMillis = 2000 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();

		historyReceiver = new HistoryBroadcastReceiver();
		IntentFilter pauseFilter = new IntentFilter();
		pauseFilter
				.addAction("com.iflytek.translate.delete_history_record");
		pauseHelper = PauseHelpers.getInstance(this);
		registerReceiver(historyReceiver, pauseFilter);
		
		// The result comes back through the UpdateCallback methods onVersionInfo and onError
		// implemented below.
		UpdateChecker.getInstance(this).check(1, this, false);
	}

	@Override
	public void onReady() {
	}
	

	/**
	 * 初始化页面
	 */
	private void initViews() {
		
		// Inflated with no parent and stored in mainView so it can be reattached after full
		// screen.
		mainView = (RelativeLayout)getLayoutInflater().inflate(R.layout.activity_main, null) ;
		
		setContentView(mainView);

		titleBar=(RelativeLayout) findViewById(R.id.main_title);
		
		//返回键
		backArrow = (RelativeLayout)findViewById(R.id.main_back_arrow);
		
		View container = findViewById(R.id.main_container) ;
		
		rightImage = (ImageView)findViewById(R.id.main_right_imgv);
		rightImage.setOnClickListener(settingsClickListener);
		
		
		backArrow.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				goBack();
				finish();
			}
			
		});
		
		// The container must be set up before the history adapter is fetched; registering this
		// activity as listener routes history item events to onShowFullScreen and onHistoryUpdate.
		pageController = new PageController(this, container);
		pageController.init();
		pageController.refresh();
		pageController.getHistoryAdapter().setHistoryListener(this);
		
		

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if (pauseHelper.isRunning()) {
			// 如果暂停功能是开着的 , 就关闭暂停功能
			pauseHelper.stop();
		}
		// The active page is told about the pause after any running pause function has been
		// stopped.
		pageController.getActivePage().onPause() ;
	}


	// 全屏显示
	private void showFullScreenHistory() {

		// 显示横屏的view
		Log.d("isLandscape", "" + landscape);
		setContentView(R.layout.history_full_screen);

		// 绑定控件
		targetText = (TextView) findViewById(R.id.history_full_screen_target_txt);

		// Target type "zang" keeps the layout's own font, "uy" gets the Uyghur font, and any other
		// type, such as "en", gets the default font.
		if(!pageController.getCurrentInfo().getTarget_type().equals("zang")){
			if(pageController.getCurrentInfo().getTarget_type().equals("uy")){
				FontHelper.getInstance(this).applyUyghurFont(targetText);
			}else{
				FontHelper.getInstance(this).applyDefaultFont(targetText);
			}
		}
		targetText.setText(pageController.getCurrentInfo().getTarget_content());
		fullScreenBackButton = findViewById(R.id.history_full_screen_back);

		fullScreenBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitFullScreen();
			}
		});
	}

	// 退出全屏
	private void exitFullScreen() {
		Log.d("TabHostActivity", "full screen back onclick ");
		// The requested orientation follows the landscape flag before mainView is put back and
		// fullScreen is cleared.
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Log.d("isLandscape", "" + landscape);

		setContentView(mainView);
		fullScreen = false ;
	}

	/**
	 * 按照登陆状态显示出相应的界面
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		
		// Only when the session status is 0 is the page container marked for reload and refreshed.
		if(UserSession.getInstance(this).getStatus()==0){
			pageController.setReload(true);
			pageController.refresh();
		}
	}


	private boolean landscape = false;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.e("TabHostActivity", "onConfigurationChanged "
				+ newConfig.orientation);

		// Landscape builds the full-screen view from pageController's current info, and portrait
		// restores mainView; other orientation values leave the content as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			getWindow().setContentView(R.layout.history_full_screen);
			showFullScreenHistory();
			fullScreen = true;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			setContentView(mainView);
			fullScreen = false;
		}
	}

	@Override
	public void onShowFullScreen(HistoryTranslateInfo info) {
		// The flag and current info are set before the delayed landscape request, because
		// showFullScreenHistory reads that info when the orientation change arrives.
		fullScreen =true;
		pageController.setCurrentInfo(info);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}, 200);
	}

	@Override
	public void onHistoryUpdate(HistoryTranslateInfo info) {

		pageController.updateHistory(info) ;
	}

	
	private void openSettings() {
		Intent intent = new Intent();
		intent.setClass(Home.this, SettingActivity.class);
		startActivity(intent);
	}
	
	
	private View.OnClickListener settingsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			openSettings();
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(historyReceiver);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ViaFlyLogger.logDebug("devlog","主界面info");
		super.onWindowFocusChanged(hasFocus);
	}
	
	public class HistoryBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing extra yields id 0. Only the first entry with a matching id is removed, and
			// the break stops the loop before the shifted indices matter; with ids [5, 7, 9] and
			// info_id 7, index 1 is removed, leaving [5, 9]. With no match the list is unchanged
			// but the adapter is still notified.
			int infoid = intent.getIntExtra("info_id", 0);

			List<HistoryTranslateInfo> mHistoryList = pageController.getHistoryList() ;
			for (int i = 0; i < mHistoryList.size(); i++) {
				if (mHistoryList.get(i).getId() == infoid) {
					mHistoryList.remove(i);
					break;
				}
			}

			pageController.setHistoryList(mHistoryList);
			pageController.getHistoryAdapter().notifyDataSetChanged();
		}

	}

	//需要立马升级
	private void startUpdateDialog() {
		ViaFlyLogger.logInfo("TabHostActivity", "startUpdateDialog ");
		Intent intent = new Intent();
		intent.setClass(this, UpdateDialog.class);
		intent.putExtra("updatedialog_pop_from", "from_push");
		startActivity(intent);
	}

	private void startInstallDialog() {
		ViaFlyLogger.logInfo("TabHostActivity", "startInstallDialog ");
		Intent intent = new Intent();
		intent.setClass(this, InstallDialog.class);
		startActivity(intent);
	}

	private SettingStore preferences = SettingStore.getInstance();

	@Override
	public void onVersionInfo(VersionInfo info) {
		
		// Acts only while the checker reports a check in progress. Status -1 leads to the update
		// dialog and status 3 to the install dialog, each throttled by its own stored timestamp.
		if(UpdateChecker.getInstance(this).isChecking()){
			ViaFlyLogger.logDebug("devlog","主界面info" + info.toString());
			int status = VersionManager.getInstance(this).getStatus(info.getVersion());
			ViaFlyLogger.logDebug("devlog","主界面status"+status);
			if (status == -1) {
				ViaFlyLogger.logDebug("devlog","主界面需要更新");
				long mLastShowUpdate = SettingStore.getInstance().getLong("com.iflytek.translateIFLY_LAST_SHOW_UPDATE_TIME");
				long now = System.currentTimeMillis();
				// 24 * 60 * 60 * 1000 = 86,400,000 ms; with a last showing at 1,000,000 and now
				// 80,000,000, the gap of 79,000,000 is too small and no dialog opens.
				if (now - mLastShowUpdate >= 24 * 60 * 60 * 1000L) {
					startUpdateDialog();
					mLastShowUpdate = System.currentTimeMillis();
					// The time is saved only after the dialog has been started, so the next
					// showing waits a full day from this one.
					preferences.putLong("com.iflytek.translateIFLY_LAST_SHOW_UPDATE_TIME", mLastShowUpdate);
				}
				
			} else if (status == 3) {
				ViaFlyLogger.logDebug("devlog","主界面需要安装");
				long mLastShowInstall = SettingStore.getInstance().getLong("com.iflytek.translateIFLY_LAST_SHOW_INSTALL_TIME");
				long now = System.currentTimeMillis();
				if (now - mLastShowInstall >= 24 * 60 * 60 * 1000L) {
					startInstallDialog();
					mLastShowInstall = System.currentTimeMillis();
					preferences.putLong("com.iflytek.translateIFLY_LAST_SHOW_INSTALL_TIME", mLastShowInstall);
				}
			}
		}
		
	}

	@Override
	public void onError(int errorCode) {
		
	}
		
}
