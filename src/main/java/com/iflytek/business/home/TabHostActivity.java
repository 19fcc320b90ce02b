/*
 * Runs the translator's home screen: a grid of shortcut buttons hosted in a single TabHost tab,
 * and a four-page ViewPager (translate, scene categories, collection, dictionary) that a shortcut
 * reveals at the matching page. The canExit flag records which of the two is showing, so the back
 * key either returns from the pager to the grid or, on the grid, exits after a second press within
 * two seconds. Page 1 is swapped between the category list and a scene sentence list by replacing
 * pageViews slot 1 and installing a new adapter, with navigationReady tracking which one is shown.
 * A history entry can also be shown full screen by replacing the content view and later restoring
 * rootView. Window focus triggers update or install prompts limited to once a day, and a broadcast
 * receiver drops deleted records from the history and collection lists.
 */
package com.iflytek.business.home;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.TranslateApp;
import com.iflytek.base.skin.customView.XImageButton;
import com.iflytek.business.history.HistoryRecordActivity;
import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.business.home.view.TabView;
import com.iflytek.business.home.view.XViewPager;
import com.iflytek.business.setting.SettingActivity;
import com.iflytek.business.ui.dialog.InstallDialog;
import com.iflytek.business.ui.dialog.UpdateDialog;
import com.iflytek.translate.R;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import unnamed.SpeechFactory;
import unnamed.TtsPlayer;
import unnamed.DictionaryView;
import unnamed.HistoryRecordManager;
import unnamed.FontManager;
import unnamed.StatusMonitor;
import unnamed.CollectListAdapter;
import unnamed.SwitchViewListener;
import unnamed.MainViewController;
import unnamed.NavigationController;
import unnamed.SceneListController;
import unnamed.BlcVersionAdapter;
import unnamed.UpdateInfo2;
import unnamed.DownloadController;
import unnamed.ViaFlyLogger;
import unnamed.SettingStore;
import unnamed.ViewUtils;
import unnamed.GlobalThemeManager;

/**
 * 
 * 主界面控制类
 * 
 * */
public class TabHostActivity extends TabActivity implements OnClickListener, OnTabChangeListener, TabContentFactory,
		CollectListAdapter.SceneViewListener, SwitchViewListener, NavigationController.NavigationListener {

	/**
	 * Window in milliseconds within which a second back press on the shortcut grid finishes the
	 * activity.
	 */
	private static int exitIntervalMs = 2000;
	/**
	 * Time of the back press that showed the exit toast; starts at 0, so the first press is always
	 * more than 2000 ms after it.
	 */
	private long lastBackPressTime;

	// 快捷入口的索引
	private static int translateButtonIndex = 0;
	/**
	 * Shortcut indices below 4 are also the pager positions opened: 0 translate, 1 scene
	 * categories, 2 collection, 3 dictionary. Index 4 starts the history screen and 5 opens
	 * settings.
	 */
	private static int oralEnglishButtonIndex = 1;
	private static int dictionaryButtonIndex = 3;
	private static int collectButtonIndex = 2;
	private static int historyButtonIndex = 4;
	private static int settingButtonIndex = 5;

	private View rootView; // 根布局
	private RelativeLayout titleLayout; // 标题栏
	private long startTime;
	// 标题栏
	private ImageView settingButton; // 顶部设置按扭
	/**
	 * Clicking this layout runs the same back handling as the hardware back key.
	 */
	private RelativeLayout backArrowLayout;

	private XImageButton translateButton; // 快捷入口按钮
	private XImageButton oralEnglishButton;
	private XImageButton dictionaryButton;
	private XImageButton collectButton;
	private XImageButton historyButton;
	private XImageButton guidanceSettingButton;

	private TextView targetText;
	private View backView;

	private LinearLayout bottomLayout;
	private LinearLayout contentLayout;
	private TabHost tabHost;
	private TabSpec translateTabSpec; // 标签页
	private View translateView; // 标签页对应的翻译界面布局
	private View navigationView; // 场景分类布局
	private View collectView;
	private View dictionaryView;

	/**
	 * Pager pages in fixed order: translate, scene categories or scene sentences, collection,
	 * dictionary. Every ViewPagerAdapter is built on this list, so replacing slot 1 and setting a
	 * new adapter swaps the scene page.
	 */
	List<View> pageViews;

	MainViewController translatePage; // 翻译页功能
	MainViewController collectPage; // 收藏页功能
	DictionaryView dictionaryPage; // 词典页功能
	/**
	 * Replaced with a new controller each time the category list is rebuilt.
	 */
	NavigationController navigationPage; // 场景分类界面
	/**
	 * Stays null until a scene category is chosen; the page-change and back handling check for
	 * that.
	 */
	SceneListController scenePage; // 场景原句界面

	private XViewPager viewPager = null; // 标签页管理view
	ViewPagerAdapter pagerAdapter;

	private TabView[] tabViews;
	private HistoryBroadcastReceiver historyReceiver;
	private SettingStore configStore = SettingStore.getInstance();
	/**
	 * Must be true for the back key to return from the pager to the shortcut grid; nothing shown
	 * here sets it to false.
	 */
	private boolean homeTabActive = true;
	/**
	 * True while the shortcut grid is showing (back press exits), false after any shortcut is used
	 * (back press returns to the grid).
	 */
	private boolean canExit = true;

	protected int tabIndex = 0;

	/**
	 * Set by onFullScreen and cleared by exitFullScreen; while true, back handling leaves the
	 * pager as it is and only leaves full screen.
	 */
	private boolean inFullScreen = false;
	/**
	 * One title and one indicator per pager page, filled by initBottomTabs; index i always matches
	 * pager position i.
	 */
	private TextView[] tabTitleViews = new TextView[4];
	private TextView[] tabIndicators = new TextView[4];
	private int selectedIndex = 0;

	private TtsPlayer dataManager;
	private Handler handler = new Handler();
	/**
	 * True while page 1 shows the category list, false while it shows a scene sentence list chosen
	 * from it.
	 */
	private boolean navigationReady = true;
	StatusMonitor statusMonitor;

	private GlobalThemeManager appConfig;

	private android.view.View.OnClickListener settingClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			openSettings();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startTime = System.currentTimeMillis();
		// Logs the time elapsed since the application object recorded its start.
		ViaFlyLogger.logDebug("TestTime", "activitystart   :" + (startTime - TranslateApp.startTime));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = getLayoutInflater().inflate(R.layout.main, null);
		setContentView(rootView);

		// Pages must exist before initTitleViews, which builds the pager adapter from pageViews.
		// initBottomTabs runs afterwards but before any page can be selected, so the page
		// listeners find the title and indicator views filled in.
		initViewPager();
		initTitleViews();
		initBottomTabs();

		appConfig = GlobalThemeManager.getInstance();

		historyReceiver = new HistoryBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Another screen sends this action after deleting a record, carrying the record id in the
		// "info_id" extra; see HistoryBroadcastReceiver.
		intentFilter.addAction("com.iflytek.translate.delete_history_record");// 设置广播接收器的筛选条件
		dataManager = SpeechFactory.createTtsController(this);
		this.registerReceiver(historyReceiver, intentFilter);

		// The monitor is created here and then started in onResume and stopped in onPause.
		initStatusMonitor();
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		viewPager = (XViewPager) findViewById(R.id.viewpager);

		pageViews = new ArrayList<View>();
		initPages();
	}

	/**
	 * 初始化标题栏、标签页及ViewPager
	 */
	private void initTitleViews() {

		titleLayout = (RelativeLayout) findViewById(R.id.main_title);
		backArrowLayout = (RelativeLayout) findViewById(R.id.main_back_arrow);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_tab_bottom_layout);
		contentLayout = (LinearLayout) findViewById(R.id.tab_content);

		// Three tab views are built for tags One, Two and Three, but only the "One" tab is added
		// to the TabHost below.
		tabViews = new TabView[3];

		String[] textsStrings = { "翻译", "情景例句", "收藏" };

		for (int i = 0; i < 3; i++) {
			tabViews[i] = new TabView(this, i, textsStrings[i]);
		}

		tabHost = getTabHost();
		tabHost.clearAllTabs();

		// Because the spec uses this activity as its TabContentFactory, the TabHost gets the tab's
		// view from createTabContent("One"), which inflates the shortcut grid and binds its
		// buttons.
		translateTabSpec = tabHost.newTabSpec("One").setIndicator(tabViews[0]).setContent(this);

		tabHost.addTab(translateTabSpec);
		tabHost.getTabWidget();

		tabHost.setCurrentTab(0);

		settingButton = (ImageView) findViewById(R.id.main_setting1);
		settingButton.setOnClickListener(settingClickListener);

		/* 增加标签页切换监听和初始化页面 */
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Touches starting inside the translate page's button layout disable paging, so
				// gestures there are not taken as swipes; scrolling is enabled again when the gesture ends.
				if (viewPager.getCurrentItem() == 0) {
					if (translatePage != null) {
						if (ViewUtils.isTouchInsideView(arg1, translatePage.getBtnLayout())) {
							viewPager.setScrollEnabled(false);
							if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
								// Takes a gesture that no button took, so its UP or CANCEL comes back here.
								return true;
							}
						}
					}
				}
				// Every gesture ending or being cancelled turns paging back on, wherever it began,
				// so a touch blocked over the buttons never leaves paging disabled.
				if (arg1.getAction() == MotionEvent.ACTION_UP || arg1.getAction() == MotionEvent.ACTION_CANCEL) {
					viewPager.setScrollEnabled(true);
				}
				return false;
			}

		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Also runs for swipes, so it repeats the selection the pager has already made,
				// with a smooth scroll.
				viewPager.setCurrentItem(position, true);

				// Sets every title back to white and hides every indicator except the selected
				// one, then colours the selected title, for example position 2 leaves only
				// indicator 2 visible.
				for (int i = 0; i < tabIndicators.length; i++) {
					if (i != position) {
						tabIndicators[i].setVisibility(View.INVISIBLE);
					}

					tabTitleViews[i].setTextColor(0xffffffff);

				}

				tabIndicators[position].setVisibility(View.VISIBLE);
				tabTitleViews[position].setTextColor(getResources().getColor(R.color.home_text_color));

				// Each page is refreshed on entry: translate and collection switch to their modes,
				// and the scene sentence list, if shown, is reset and redrawn.
				if (position == 0) {
					translatePage.switchMode("One");
				} else if (position == 2) {
					collectPage.switchMode("Three");
				} else if (position == 1) {
					if (null != scenePage) {
						scenePage.getAdapter().reset();
						scenePage.getAdapter().notifyDataSetChanged();
					}
				}
				// Leaving any page stops text-to-speech and scene playback, and the dictionary
				// adapter is refreshed so its play state matches.
				dataManager.stop();

				if (scenePage != null) {
					scenePage.getAdapter().stopPlaying();
				}
				
				dictionaryPage.refreshAdapter();
				hideKeyboard();

			}
		});

		backArrowLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackAction();
			}
		});
	}

	/**
	 * 初始化底部导航栏
	 */
	public void initBottomTabs() {

		tabTitleViews[0] = (TextView) findViewById(R.id.text1);
		tabTitleViews[1] = (TextView) findViewById(R.id.text2);
		tabTitleViews[2] = (TextView) findViewById(R.id.text3);
		tabTitleViews[3] = (TextView) findViewById(R.id.text4);

		tabIndicators[0] = (TextView) findViewById(R.id.layout_tab_bottom1);
		tabIndicators[1] = (TextView) findViewById(R.id.layout_tab_bottom2);
		tabIndicators[2] = (TextView) findViewById(R.id.layout_tab_bottom3);
		tabIndicators[3] = (TextView) findViewById(R.id.layout_tab_bottom4);

		tabTitleViews[0].setOnClickListener(new TabClickListener(0));
		tabTitleViews[1].setOnClickListener(new TabClickListener(1));
		tabTitleViews[2].setOnClickListener(new TabClickListener(2));
		// The fourth title opens the dictionary through ShortcutClickListener(3), which shows the
		// pager at page 3 and sets canExit to false, instead of the plain tab switch the other
		// three titles use.
		tabTitleViews[3].setOnClickListener(new ShortcutClickListener(3));

	}

	public void hideKeyboard() {
		// Hides the soft keyboard using the window token of the main layout.
		ViewUtils.hideSoftInput(this, rootView.getWindowToken());
	}

	@Override
	protected void onPause() {
		super.onPause();
		statusMonitor.stop();
		// The dictionary is refreshed only when speech was actually stopped, so its play state no
		// longer shows speech.
		if (dataManager.isSpeaking()) {
			dataManager.stop();
			dictionaryPage.refreshAdapter();
		}
		
		// Any speech input session still open on the translate page is cancelled when the activity
		// leaves the foreground.
		translatePage.getSpeechView().cancelSession();
	}

	/**
	 * 初始化ViewPager相关页面
	 */
	private void initPages() {
		// 翻译布局
		translateView = getLayoutInflater().inflate(R.layout.home_view, null);
		// The translate and collection pages both inflate home_view and use MainViewController;
		// switchMode "One" or "Three" sets which content each shows.
		translatePage = new MainViewController(this, translateView);
		translatePage.initViews();
		translatePage.switchMode("One");
		// History item callbacks (full screen, re-translate, item removed) come back to this
		// activity.
		translatePage.getHistoryAdapter().setListener(this);
		pageViews.add(translateView); // 加入Pager列表

		// 场景分类布局
		navigationView = getLayoutInflater().inflate(R.layout.activity_navigation, null);
		navigationPage = new NavigationController(navigationView, this);
		// Data is loaded before the list view is built from it.
		navigationPage.loadNavigationItems(); // 加载数据
		navigationPage.initListView();
		navigationPage.setNavigationListener(this);
		pageViews.add(navigationView); // 加入Pager列表

		// 收藏布局
		collectView = getLayoutInflater().inflate(R.layout.home_view, null);
		collectPage = new MainViewController(this, collectView);
		collectPage.initViews();
		collectPage.switchMode("Three");
		// Both casts are to interfaces this activity implements, so collection callbacks reach
		// onFullScreen, onTranslate and onItemRemoved here.
		collectPage.getCollectAdapter().setSwitchViewListener((SwitchViewListener) this);
		collectPage.getCollectAdapter().setSceneViewListener((CollectListAdapter.SceneViewListener) this);
		pageViews.add(collectView); // 加入Pager列表

		// 词典布局
		dictionaryView = getLayoutInflater().inflate(R.layout.dic_activity, null);
		dictionaryPage = new DictionaryView(this, dictionaryView);
		dictionaryPage.bindViews();
		pageViews.add(dictionaryView); // 加入Pager列表
	}

	/**
	 * Needs the six button fields set by createTabContent("One") beforehand.
	 */
	public void bindGuidanceButtons() {
		translateButton.setOnClickListener(new ShortcutClickListener(translateButtonIndex));
		oralEnglishButton.setOnClickListener(new ShortcutClickListener(oralEnglishButtonIndex));
		dictionaryButton.setOnClickListener(new ShortcutClickListener(dictionaryButtonIndex));
		collectButton.setOnClickListener(new ShortcutClickListener(collectButtonIndex));
		historyButton.setOnClickListener(new ShortcutClickListener(historyButtonIndex));
		guidanceSettingButton.setOnClickListener(new ShortcutClickListener(settingButtonIndex));
	}

	@Override
	public View createTabContent(String tag) {
		Log.e("alexk", "create");
		View view;

		// Only "One" is added as a tab, so the grid branch is the one reached here; other tags
		// return the shared navigation or collection page views.
		if ("One".equals(tag)) {
			view = getLayoutInflater().inflate(R.layout.guidance_activity, null);
			translateButton = (XImageButton) view.findViewById(R.id.guidance_translate);
			oralEnglishButton = (XImageButton) view.findViewById(R.id.guidance_oral_english);
			dictionaryButton = (XImageButton) view.findViewById(R.id.guidance_dictionary);
			collectButton = (XImageButton) view.findViewById(R.id.guidance_collect);
			historyButton = (XImageButton) view.findViewById(R.id.guidance_history);
			guidanceSettingButton = (XImageButton) view.findViewById(R.id.guidance_setting);
			bindGuidanceButtons();
		} else if ("Two".equals(tag)) {
			view = navigationView;
		} else {
			view = collectView;
		}

		return view;
	}

	private boolean isLandscape = false;

	/**
	 * Replaces the whole content view with a single text view holding the translation of
	 * translatePage's current entry. rootView is kept, so exitFullScreen can put the full pager
	 * state back.
	 */
	private void showFullScreenResult() {
		Log.d("isLandscape", "" + isLandscape);
		setContentView(R.layout.history_full_screen);
		targetText = (TextView) findViewById(R.id.history_full_screen_target_txt);
		// Target type "zang" keeps the text view's existing font, "uy" gets the typeface from
		// FontManager, and any other type the default typeface.
		if (!translatePage.getCurrentInfo().getTarget_type().equals("zang")) {
			if (translatePage.getCurrentInfo().getTarget_type().equals("uy")) {
				FontManager.getInstance(this).applyTypeface(targetText);
			} else {
				FontManager.getInstance(this).applyDefaultTypeface(targetText);
			}
		}

		targetText.setText(translatePage.getCurrentInfo().getTarget_content());
		backView = findViewById(R.id.history_full_screen_back);
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitFullScreen();
			}
		});

	}

	private void exitFullScreen() {
		Log.d("TabHostActivity", "full screen back onclick ");
		// Restores the orientation recorded in isLandscape, then reattaches the saved main layout.
		if (isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Log.d("isLandscape", "" + isLandscape);
		setContentView(rootView);
		inFullScreen = false;
	}

	@Override
	public void onHistoryEmpty() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		statusMonitor.start();
		// With no stored records, both controller pages are reset to their first-run state each
		// time the activity resumes.
		if (HistoryRecordManager.getInstance(this).countRecords() == 0) {
			translatePage.setFirstCreate(true);
			translatePage.switchMode("One");
			collectPage.switchMode("Three");
		}
		ViaFlyLogger.logDebug("TestTime", "activityresume  :" + (System.currentTimeMillis() - startTime));
	}

	/**
	 * 打开设置界面
	 */
	private void openSettings() {
		Intent intent = new Intent();
		intent.setClass(this, SettingActivity.class);
		startActivity(intent);
	}

	@Override
	public void onTabChanged(String tagString) {
		Log.e("alexk", "change");
		Log.d("TabHostActivity", "tag-----> " + tagString + "tabId " + tabHost.getCurrentTab());

		int position = 0;

		// Maps the tab tag to a pager position; any tag other than the three known ones gives
		// position 0.
		if (tagString.equals("One")) {
			position = 0;
		}

		if (tagString.equals("Two")) {
			position = 1;
		}

		if (tagString.equals("Three")) {
			position = 2;
		}

		viewPager.setCurrentItem(position, true);

		// Shows only the selected tab's bottom bar and colours it; the others become invisible
		// with a transparent background.
		for (int i = 0; i < tabViews.length; i++) {

			if (i != position) {
				tabViews[i].getBottomBar().setVisibility(View.INVISIBLE);
			}

			tabViews[i].getBottomBar().setBackgroundColor(0x00000000);

		}

		tabViews[position].getBottomBar().setVisibility(View.VISIBLE);
		tabViews[position].getBottomBar().setBackgroundColor(getResources().getColor(R.color.tab_selected_text_color));

		ViewUtils.hideSoftInput(this, rootView.getWindowToken());

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 音量键调节媒体音量
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Volume keys move the music stream up or down one step and show the system volume UI, for
		// example 5 becomes 6; returning true keeps the default volume handling from running as
		// well. Other keys go to the superclass.
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int currentVolum = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolum + 1,
					AudioManager.FLAG_SHOW_UI);

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int currentVolum = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolum - 1,
					AudioManager.FLAG_SHOW_UI);
		} else
			ret = super.onKeyDown(keyCode, event);

		return ret;
	}

	/*
	 * 拦截返回键的方法
	 */
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		boolean ret = true;
		// Back is handled on key release and always consumed, so the default finish on back never
		// runs; all back logic lives in onBackAction.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackAction();
			return true;
		} else {
			ret = super.onKeyUp(keyCode, event);
		}

		return ret;
	};

	private void initStatusMonitor() {
		statusMonitor = new StatusMonitor(this);
		// Registers a listener that overrides nothing, so status changes lead to no action here.
		statusMonitor.setStatusListener(new StatusMonitor.StatusListener() {

		});
	}

	/**
	 * Three cases in order: on the shortcut grid the exit toast and double press; on page 1
	 * showing a scene list, going back to categories; otherwise going back to the grid or leaving
	 * full screen. Every case then stops speech and refreshes the dictionary.
	 */
	private void onBackAction() {
		if (canExit) {
			long time = System.currentTimeMillis();
			// Example: a press at 10000 ms with lastBackPressTime 0 shows the toast and stores
			// 10000; a press at 11500 ms is 1500 ms later, not above 2000, so the activity
			// finishes.
			if (time - lastBackPressTime > exitIntervalMs) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				lastBackPressTime = time;
			} else {
				translatePage.resetSpeechView();
				finish(); // 退出应用
			}
		} else if (viewPager.getCurrentItem() == 1 && navigationReady == false && !inFullScreen) { 
			// 如果在场景例句，且不在场景分类页，且不在横屏视图下
			navigationView = getLayoutInflater().inflate(R.layout.activity_navigation, null);
			// Scene audio is stopped before the scene list is dropped; a new category controller
			// and view then replace slot 1 of pageViews.
			scenePage.getAdapter().stopPlaying();
			navigationPage = new NavigationController(navigationView, this);
			navigationPage.loadNavigationItems(); // 加载数据
			navigationPage.initListView();
			navigationPage.setNavigationListener(this);
			pageViews.set(1, navigationView); // 加入Pager列表
			// A new adapter makes the pager build page 1 again from the replaced view;
			// setCurrentItem(1) keeps the user on that page.
			viewPager.setAdapter(new ViewPagerAdapter(pageViews)); //重新加载，保证数据更新
			viewPager.setCurrentItem(1);
			navigationReady = true;
		} else {
			translatePage.getHistoryAdapter().reset();
			Log.d("exittime", "" + inFullScreen);
			if (homeTabActive && !inFullScreen) {

				Log.d("exit", "" + inFullScreen);
				// Hides the pager and its bars and shows the TabHost again, clearing dictionary
				// and translate results so the next shortcut starts empty.
				titleLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				tabHost.setVisibility(View.VISIBLE);
				dictionaryPage.clearSearch(); // 清空词典界面
				translatePage.resetHistory(); // 重置查询结果
				ViewUtils.hideSoftInput(this, rootView.getWindowToken());
				// Back on the grid, so the next back press follows the double-press exit path.
				canExit = true;
			} else if (inFullScreen) {
				exitFullScreen();
			}
		}
		dataManager.stop();
		dictionaryPage.refreshAdapter();
	}

	@Override
	public void onFullScreen(HistoryTranslateInfo historyTranslateInfo) {
		inFullScreen = true;

		translatePage.setCurrentInfo(historyTranslateInfo);
		// Orientation change and layout swap run 200 ms later on the main thread; inFullScreen and
		// the current entry are set at once so back handling already treats the screen as full
		// screen.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				showFullScreenResult();
			}
		}, 200);

	}

	@Override
	public void onTranslate(HistoryTranslateInfo info) {
		translatePage.retranslate(info);
	}

	@Override
	public void onNavigationSelected(String sceneType) {
		// Reuses the navigationView field for the scene sentence layout, so a later category
		// rebuild replaces this view in both the field and pageViews.
		navigationView = getLayoutInflater().inflate(R.layout.scene_scentence_activity, null);
		scenePage = new SceneListController(navigationView, this);
		scenePage.loadScene(sceneType);
		scenePage.initViews();

		pageViews.set(1, navigationView); // 加入Pager列表
		scenePage.getAdapter().setListener(this);
		viewPager.setAdapter(new ViewPagerAdapter(pageViews)); //重新加载，保证数据更新
		viewPager.setCurrentItem(1);
		// Marks page 1 as showing sentences, so the next back press rebuilds the category list
		// instead of leaving the pager.
		navigationReady = false;

	}

	@Override
	public void onItemRemoved(HistoryTranslateInfo info) {
		// Copies the collect flag onto the first history entry whose id equals info's id (two null
		// ids count as equal), then redraws the history list. Ids with no match leave the list
		// unchanged apart from the redraw.
		List<HistoryTranslateInfo> mHistoryList = translatePage.getHistoryList();

		for (int i = 0; i < mHistoryList.size(); i++) {
			// 按值比较记录id
			if (mHistoryList.get(i).getId() == null ? info.getId() == null
					: mHistoryList.get(i).getId().equals(info.getId())) {
				mHistoryList.get(i).setIs_collect(info.getIs_collect());
				break;
			}
		}
		translatePage.setHistoryList(mHistoryList);
		translatePage.getHistoryAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logs the activity's start time relative to the application start, measured in onCreate.
		ViaFlyLogger.logDebug("TestTime", "activitydestroy   :" + (startTime - TranslateApp.startTime));
		// 注销广播接收器
		unregisterReceiver(historyReceiver);

	}

	/**
	 * Pages are the prebuilt views themselves: instantiateItem returns the view as the key and
	 * isViewFromObject compares by identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private List<View> views;

		private ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object arg2) {
			ViewPager pViewPager = ((ViewPager) view);

			// Detaches this adapter's view for the given position from the pager.
			pViewPager.removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			// An Android view can have only one parent, so a page view still attached elsewhere,
			// for example to a pager from an earlier adapter, is detached before it is added. The
			// parent is read from pageViews, the same list every adapter is built on.
			if (pageViews.get(position).getParent() == null) {
				((ViewPager) view).addView(views.get(position));
			} else {
				((ViewGroup) pageViews.get(position).getParent()).removeView(pageViews.get(position));
				((ViewPager) view).addView(views.get(position));

			}
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no state, so nothing of the pager is restored through this adapter.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ViaFlyLogger.logDebug("samr", "主界面info");
		super.onWindowFocusChanged(hasFocus);
		// The version check runs on every focus change; dialogs are only considered when the
		// window gains focus while the shortcut grid is showing.
		BlcVersionAdapter.getInstance(this).checkVersion(1, null, false);
		int showmode = configStore.getInt("INSTALL_MODE", 0);
		if (hasFocus && canExit) {
			if (BlcVersionAdapter.getInstance(this).isShowUpdateNeeded()) {
				UpdateInfo2 info = BlcVersionAdapter.getInstance(this).getUpdateInfo();
				ViaFlyLogger.logDebug("samr", "主界面info" + info.toString());
				int status = DownloadController.getInstance(this).getTaskStatus(info.getDownloadUrl());
				ViaFlyLogger.logDebug("samr", "主界面status" + status);
				// Task status -1 for the update's download URL leads to the update dialog; status
				// 3 leads to the install dialog, and only while INSTALL_MODE is 0.
				if (status == -1) {
					ViaFlyLogger.logDebug("samr", "主界面需要更新");
					long sLastShowUpdate = SettingStore.getInstance().getLong("com.iflytek.translateIFLY_LAST_SHOW_UPDATE_TIME");
					long mLastShowUpdate = System.currentTimeMillis();
					long timeNow = System.currentTimeMillis();
					// 86400000 ms is 24 hours. Example: last shown at 1,000,000 and now 80,000,000
					// gives 79,000,000, below the limit, so nothing is shown and the stored time
					// stays.
					if ((timeNow - sLastShowUpdate) >= 86400000L) {
						// 上一次显示升级对话框时间与当前时间相比超过一天就需要重新显示升级对话框
						showUpdateDialog();
						mLastShowUpdate = System.currentTimeMillis();
						configStore.putLong("com.iflytek.translateIFLY_LAST_SHOW_UPDATE_TIME", mLastShowUpdate);
					}
				} else if (status == 3 && showmode == 0) {
					ViaFlyLogger.logDebug("samr", "主界面需要安装");
					long sLastShowInstall = SettingStore.getInstance().getLong("com.iflytek.translateIFLY_LAST_SHOW_INSTALL_TIME");
					long mLastShowInstall = System.currentTimeMillis();
					long timeNow = System.currentTimeMillis();
					if ((timeNow - sLastShowInstall) >= 86400000L) {
						// 上一次显示提示安装对话框时间与当前时间相比超过一天就需要重新显示安装对话框
						showInstallDialog();
						mLastShowInstall = System.currentTimeMillis();
						configStore.putLong("com.iflytek.translateIFLY_LAST_SHOW_INSTALL_TIME", mLastShowInstall);
					}
				}
			}

		}
	}

	/**
	 * 拉起更新对话框
	 */
	private void showUpdateDialog() {
		ViaFlyLogger.logWarn("TabHostActivity", "startUpdateDialog ");
		Intent intent = new Intent();
		intent.setClass(this, UpdateDialog.class);
		// The extra tells UpdateDialog that the activity was started from this screen with
		// "from_push".
		intent.putExtra("updatedialog_pop_from", "from_push");
		startActivity(intent);
	}

	/**
	 * 拉起提示安装对话框
	 */
	private void showInstallDialog() {
		ViaFlyLogger.logWarn("TabHostActivity", "startInstallDialog ");
		Intent intent = new Intent();
		intent.setClass(this, InstallDialog.class);
		startActivity(intent);
	}

	public class HistoryBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Without the extra, infoid is 0. Only the first entry with that id is removed from
			// each of the history and collection lists, and both adapters are then redrawn.
			int infoid = intent.getIntExtra("info_id", 0);

			List<HistoryTranslateInfo> mHistoryList = translatePage.getHistoryList();

			for (int i = 0; i < mHistoryList.size(); i++) {
				if (mHistoryList.get(i).getId() == infoid) {
					mHistoryList.remove(i);
					break;
				}
			}

			List<HistoryTranslateInfo> mCollectList = collectPage.getCollectList();

			for (int i = 0; i < mCollectList.size(); i++) {
				if (mCollectList.get(i).getId() == infoid) {
					mCollectList.remove(i);
					break;
				}

			}

			translatePage.setHistoryList(mHistoryList);

			collectPage.setCollectList(mCollectList);
			translatePage.getHistoryAdapter().notifyDataSetChanged();
			collectPage.getCollectAdapter().notifyDataSetChanged();

		}
	}

	public class TabClickListener implements OnClickListener {
		private int index = 0;

		public TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Unlike the page listener, this does not stop speech or hide the keyboard; it only
			// moves the pager and redraws the tab titles, and it refreshes the collection page
			// when index is 2.
			viewPager.setCurrentItem(index, true);

			for (int i = 0; i < tabIndicators.length; i++) {
				if (i != index) {
					tabIndicators[i].setVisibility(View.INVISIBLE);
				}

				tabTitleViews[i].setTextColor(0xffffffff);
			}
			tabIndicators[index].setVisibility(View.VISIBLE);
			tabTitleViews[index].setTextColor(getResources().getColor(R.color.home_text_color));
			if (index == 2) {
				collectPage.switchMode("Three");
			}
		}
	}

	public class ShortcutClickListener implements OnClickListener {
		private int index = 0;

		public ShortcutClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Index 4 starts the history screen, 0 to 3 show the pager at that page, and 5 or
			// higher open settings.
			if (index == 4) {
				Intent intent = new Intent(TabHostActivity.this, HistoryRecordActivity.class);
				startActivity(intent);
			} else if (index < 5) {
				titleLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				// index % 4 leaves 0 to 3 unchanged, so each shortcut's index selects its own
				// page, for example the dictionary button (3) opens page 3.
				tabIndicators[index % 4].setVisibility(View.VISIBLE);
				tabTitleViews[index % 4].setTextColor(getResources().getColor(R.color.home_text_color));
				contentLayout.setVisibility(View.VISIBLE);
				viewPager.setCurrentItem(index % 4);

				// Opening the scene shortcut always rebuilds a fresh category list, so a scene
				// sentence list left from an earlier visit is dropped.
				if (index % 4 == 1) {
					navigationView = getLayoutInflater().inflate(R.layout.activity_navigation, null);
					navigationPage = new NavigationController(navigationView, TabHostActivity.this);
					navigationPage.loadNavigationItems(); // 加载数据
					navigationPage.initListView();
					navigationPage.setNavigationListener(TabHostActivity.this);
					pageViews.set(1, navigationView); // 加入Pager列表
					viewPager.setAdapter(new ViewPagerAdapter(pageViews)); //重新加载，保证数据更新
					viewPager.setCurrentItem(1);
					navigationReady = true;
				}
			} else {
				openSettings();
			}
			
			// Stamps the current time on the speech view on every shortcut click, then clears
			// canExit, including after the history and settings shortcuts.
			translatePage.getSpeechView().setFirstTime(new Timestamp(System.currentTimeMillis()));
			canExit = false;
		}

	}

}
