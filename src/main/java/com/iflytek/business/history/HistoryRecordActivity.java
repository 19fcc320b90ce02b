/*
 * Shows stored translation history in a paged list, loading ten records per page from
 * HistoryRecordManager. The list view signals that it has reached its bottom through uiHandler
 * message 0. handleNeedLoadMore then either shows a toast saying nothing remains or queues message
 * 1, which fetches the next page and appends it. Clearing goes through a dialog activity whose OK
 * result empties storage and the list. An item's full-screen action stores the record and turns
 * the screen to landscape, where onConfigurationChanged swaps in a full-screen layout; back or the
 * full-screen back view returns to portrait.
 */
package com.iflytek.business.history;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.business.setting.BaseActivity;
import com.iflytek.business.ui.dialog.ClearHistoryDialog;
import com.iflytek.translate.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.HistoryPage;
import unnamed.HistoryRecordAdapter;
import unnamed.HistoryRecordManager;
import unnamed.LogTiming;
import unnamed.MediaHelper;
import unnamed.ViaFlyLogger;

public class HistoryRecordActivity extends BaseActivity implements
		HistoryRecordAdapter.FullScreenListener {
	private HistoryRecordListView listView;
	private HistoryRecordAdapter adapter;
	private List<HistoryTranslateInfo> historyRecords;
	private TextView noDataHint;
	private XImageView clearButton;

	private TextView fullScreenTargetText;
	private View fullScreenBackView;
	private boolean isFullScreen;
	private HistoryTranslateInfo selectedInfo;

	private Typeface typeface;

	/**
	 * curPageNum is the last page already fetched (0 before the first load), and totalPageNum is
	 * the page limit computed in loadFirstPage; handleNeedLoadMore compares the two to decide
	 * whether another page exists.
	 */
	private int curPageNum;
	private int totalPageNum;
	/**
	 * Created without a looper argument, so it runs on the thread that builds the activity. The
	 * list view, the load chain and the delayed orientation request all share it, and onDestroy
	 * clears it.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				handleNeedLoadMore();
				break;
			case 1:
				loadNextPage();
				break;
			default:
				break;
			}
		}

	};

	private long lastResumeTime;

	private MediaHelper mediaHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initMediaHelper();
	};

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		lastResumeTime = System.currentTimeMillis();
		mediaHelper.resume();
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		if (adapter != null) {
			if (adapter.isTtsPlaying()) {
				adapter.stopSpeak();
			}
		}
		// Adds the time since the last onResume to a shared running total, so LogTiming.lastTime
		// accumulates foreground time across pauses.
		LogTiming.lastTime += System.currentTimeMillis() - lastResumeTime;
		mediaHelper.pause();
		super.onPause();
	}

	private void initData() {
		historyRecords = new ArrayList<HistoryTranslateInfo>();
		// The adapter is made only when the first page has records. With an empty first page it
		// stays null, and initViews shows the hint without giving the list a handler, so no
		// load-more messages arrive.
		loadFirstPage(historyRecords);
		if (historyRecords.size() != 0) {
			adapter = new HistoryRecordAdapter(historyRecords, this);
		}
	}

	private void loadFirstPage(List<HistoryTranslateInfo> historyRecordList) {
		curPageNum++;
		HistoryPage historyPage = HistoryRecordManager.getInstance(this).getNonSentenceRecords(
				curPageNum, 10);
		List<HistoryTranslateInfo> list = historyPage.getItems();
		int firstPageSize = list.size();

		int totalCount = historyPage.getTotalCount();
		// Integer division plus one: 25 records give 25 / 10 + 1 = 3 pages, and 0 records give 1.
		totalPageNum = totalCount / 10 + 1;
		ViaFlyLogger.logDebug("HistoryRecordActivity",
				"readFirstPage | first page size is " + firstPageSize
						+ " total page : " + totalPageNum);
		historyRecordList.addAll(list);
	}

	private void initViews() {
		setTitle("历史记录");
		setContentView(R.layout.history_record_activity);

		clearButton = title.getRightImage();
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The hasData extra tells the dialog whether any records are currently loaded.
				if (historyRecords.size() != 0) {
					openClearHistoryDialog(true);
				} else {
					openClearHistoryDialog(false);
				}
			}
		});
		
		noDataHint = (TextView) findViewById(R.id.history_no_data_hint);
		listView = (HistoryRecordListView) findViewById(R.id.history_record_list_view);
		if (historyRecords.size() == 0) {
			showNoDataHint();
		} else {
			listView.setHandler(uiHandler);
			listView.setDivider(null);
			listView.setAdapter(adapter);
			adapter.setSwitchViewListener(this);
		}

	}

	private void showNoDataHint() {
		noDataHint.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void openClearHistoryDialog(boolean hasData) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, ClearHistoryDialog.class);
		mIntent.putExtra("hasData", hasData);

		startActivityForResult(mIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			HistoryRecordManager.getInstance(this).clearRecords();
			historyRecords.clear();
			adapter.notifyDataSetChanged();
			showNoDataHint();
		}
	}

	private void handleNeedLoadMore() {
		Log.e("HistoryRecordActivity", "onMsgNeedLoadMore");
		String toastStr;
		if (curPageNum >= totalPageNum) {
			toastStr = "已经没有更多的数据";
		} else {
			toastStr = "马上为您加载更多数据";
			// The next page is loaded through a second message rather than by a direct call, so it
			// runs only after the toast call and the current message have finished.
			uiHandler.sendEmptyMessage(1);
		}
		Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
	}

	private void loadNextPage() {

		curPageNum++;
		HistoryPage historyPage = HistoryRecordManager.getInstance(this).getNonSentenceRecords(
				curPageNum, 10);
		List<HistoryTranslateInfo> list = historyPage.getItems();
		ViaFlyLogger.logDebug("HistoryRecordActivity", "onMsgLoadNextPage | mCurPageNum : " + curPageNum);
		// Appends to historyRecords, the list handed to the adapter, and then notifies the adapter
		// so the new rows are drawn.
		historyRecords.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listView = null;
		adapter = null;
		historyRecords = null;
		// Pending load messages and the delayed landscape request are dropped before the handler
		// is released; left queued, they would run against the nulled list and adapter.
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler = null;
	}

	@Override
	public void onFullScreen(HistoryTranslateInfo info) {
		selectedInfo = info;
		// The landscape request is delayed 200 ms on uiHandler. The switch itself happens in
		// onConfigurationChanged, which reads the selectedInfo stored here.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}, 200);
	}

	@Override
	public void onHistoryEmpty() {
		showNoDataHint();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("HistoryRecordActivity", "onConfigurationChanged " + newConfig.orientation);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 更改标题栏，全屏
			getWindow().setContentView(R.layout.history_full_screen);
			// initFullScreen must run after the full-screen layout is set, because it finds its
			// views by id in that layout, and it depends on selectedInfo from onFullScreen.
			initFullScreen();
			isFullScreen = true;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait restores the saved normal content view; isFullScreen is cleared by the back
			// handlers, not here.
			setContentView(contentView);
		}
	}

	private void initFullScreen() {
		fullScreenTargetText = (TextView) findViewById(R.id.history_full_screen_target_txt);
		if (selectedInfo.getTarget_type().equals("zang")) {
			fullScreenTargetText.setTypeface(typeface);
		}

		fullScreenTargetText.setText(selectedInfo.getTarget_content());

		fullScreenBackView = findViewById(R.id.history_full_screen_back);

		fullScreenBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("HistoryRecordActivity", "full screen back onclick ");
				isFullScreen = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full screen, back only rotates to portrait and consumes the key; otherwise the
		// default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen == true) {
			isFullScreen = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initMediaHelper() {
		// Created in onCreate because onResume and onPause call resume and pause on it without a
		// null check; the listener passed overrides nothing.
		mediaHelper = new MediaHelper(this);
		mediaHelper.setListener(new MediaHelper.Listener() {});
	}

}
