/*
 * Shows the download manager screen, with one tab for unfinished tasks and one for finished tasks,
 * all read from the DownloadController singleton. onCreate and onNewIntent read the launching
 * intent to choose the starting tab. onResume registers this activity as a status listener and
 * rebuilds the list, and onPause and onDestroy unregister it. refreshList fetches every task,
 * splits them on status 3 into finished and unfinished lists, and hands the adapter the list for
 * the current tab. Status callbacks either rebuild the whole list or patch one cached entry in
 * place.
 */
package com.iflytek.common.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.setting.BaseTitle;
import com.iflytek.translate.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.DownloadController;
import unnamed.DownloadInfo2;
import unnamed.DownloadListAdapter;
import unnamed.SettingStore;
import unnamed.ViaFlyLogger;

public class DownloadListActivity extends Activity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener, DownloadController.DownloadStatusListener {

	private DownloadListAdapter adapter;
	
	/**
	 * Refilled by classifyInfos on every refresh: downloadingInfos gets each task whose status is
	 * not 3, and finishedInfos gets those with status 3.
	 */
	private ArrayList<DownloadInfo2> downloadingInfos;
	private ArrayList<DownloadInfo2> finishedInfos;

	private ListView listView;
	private LinearLayout listLayout;
	private TextView downloadingTab;
	private TextView finishTab;
	private LinearLayout emptyLayout;
	private Context context;
	/**
	 * Shared by the tab styling, classifyInfos and onItemClick: true means the unfinished tab,
	 * whose list the adapter shows and whose list item positions index into.
	 */
	private boolean inDownloadingPage = true;
	private long[] viewFlagIds;

	private BaseTitle titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_activity);
		context = this;
		titleBar=(BaseTitle)findViewById(R.id.download_activity_title);
		titleBar.setTitleText("下载管理");
		titleBar.getBackArrow().setOnClickListener(this);

		// Runs before updateTabs so the first tab styling already reflects the tab chosen by the
		// intent.
		handleIntent(getIntent());
		
		
		finishedInfos = new ArrayList<DownloadInfo2>();
		downloadingInfos = new ArrayList<DownloadInfo2>();
		listView = (ListView) findViewById(R.id.download_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.no_download);
		listLayout = (LinearLayout) findViewById(R.id.download_layout);
		adapter = new DownloadListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// 初始化状态
		updateTabs();
		
		// The list is not loaded here; onResume does that once creation finishes. The
		// unfinished-download setting is reset to 0 on every creation.
		DownloadController.getInstance(getApplicationContext()).clearTasks();
		SettingStore.getInstance().putInt("com.iflytek.translateIFLY_DOWNLOAD_UNFINISH", 0);
		
		DownloadController.getInstance(getApplicationContext()).deleteTask(1013);
	}

	/**
	 * Chooses the tab from the action: the finish action selects the finished tab, and the active
	 * and error actions select the unfinished tab. Any other action leaves the flag as it was. A
	 * null action returns after logging, without reading the id extra.
	 */
	private void handleIntent(Intent intent){
		ViaFlyLogger.logDebug("DownloadListActivity","init intent");
		String action = intent.getAction();
		if(action == null){
			ViaFlyLogger.logDebug("DownloadListActivity","action = null");
		}else{
			if(action.equals("com.iflytek.translate.ACTION_SOWNLOAD_FINISH")){
				inDownloadingPage = false;
			}else if(action.equals("com.iflytek.translate.ACTION_ACTIVE") || action.equals("com.iflytek.translate.ACTION_SOWNLOAD_ERROR")){
				inDownloadingPage = true;
			}
			ViaFlyLogger.logDebug("DownloadListActivity","mInDownLoadingPage = " + inDownloadingPage);
			viewFlagIds = intent.getLongArrayExtra("com.iflytek.translate.EXTRA_CLICK_FINISH_ERROR_ID");
			if(viewFlagIds != null){
				ViaFlyLogger.logDebug("DownloadListActivity","mInDownLoadingPage = " + inDownloadingPage 
						+ "mViewFlagIds size = " + viewFlagIds.length);
				for(int i = 0; i < viewFlagIds.length; i++){
					ViaFlyLogger.logDebug("DownloadListActivity","mViewFlagIds = " + viewFlagIds[i]);
				}
			}else{
				ViaFlyLogger.logDebug("DownloadListActivity","mViewFlagIds = " + "null");
			}
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// For an instance that is already running, the new intent re-selects the tab and
		// updateTabs restyles it. The list itself is reloaded by onResume, which Android calls
		// after onNewIntent.
		super.onNewIntent(intent);
		ViaFlyLogger.logDebug("DownloadListActivity","onNewIntent");
		handleIntent(intent);
		updateTabs();
	}
	
	//更新tab的样式
	private Handler tabHandler = new Handler(){
		// Message 0 selects the unfinished tab and 1 the finished tab; other values are ignored.
		// The flag is set before refreshList so that classifyInfos gives the adapter the matching
		// list. Any exception is printed and leaves the tabs partly restyled.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://下载中
				try{
					inDownloadingPage = true;
					// Selected and unselected colours here repeat those in updateTabs, so change
					// both places together.
					downloadingTab.setBackgroundColor(Color.argb(255, 0x01, 0x72, 0xc3));
					downloadingTab.setTextColor(Color.WHITE);
					finishTab.setBackgroundColor(Color.argb(255, 0x1a, 0x1b, 0x1b));
					finishTab.setTextColor(Color.argb(255, 0x6c, 0x6c, 0x6c));
					refreshList();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case 1://已下载
				try{
					inDownloadingPage = false;	
					downloadingTab.setBackgroundColor(Color.argb(255, 0x1a, 0x1b, 0x1b));
					downloadingTab.setTextColor(Color.argb(255, 0x6c, 0x6c, 0x6c));
					finishTab.setBackgroundColor(Color.argb(255, 0x01, 0x72, 0xc3));
					finishTab.setTextColor(Color.WHITE);
					refreshList();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			
				break;
			}
		}
		
	};
	
	//更新tabs
	private void updateTabs(){
		// Looks the tab views up again and reattaches the click listeners on each call, so calling
		// it repeatedly from onCreate and onNewIntent is harmless.
		downloadingTab = (TextView) findViewById(R.id.downloading_tab);
		finishTab = (TextView) findViewById(R.id.finish_tab);
		if(inDownloadingPage){
			downloadingTab.setBackgroundColor(Color.argb(255, 0x01, 0x72, 0xc3));
			downloadingTab.setTextColor(Color.WHITE);
			finishTab.setBackgroundColor(Color.argb(255, 0x1a, 0x1b, 0x1b));
			finishTab.setTextColor(Color.argb(255, 0x6c, 0x6c, 0x6c));
		}else{
			downloadingTab.setBackgroundColor(Color.argb(255, 0x1a, 0x1b, 0x1b));
			downloadingTab.setTextColor(Color.argb(255, 0x6c, 0x6c, 0x6c));
			finishTab.setBackgroundColor(Color.argb(255, 0x01, 0x72, 0xc3));
			finishTab.setTextColor(Color.WHITE);
		}
		downloadingTab.setOnClickListener(this);
		finishTab.setOnClickListener(this);
	}
	
	/**
	 * 打开下载后的文件
	 * @param info DownloadTask信息
	 */
	private void openDownloadedFile(DownloadInfo2 info) {
		// Only status 3 entries are acted on. A missing file shows a toast. Type 1 goes to
		// installApk and type 4 to onTaskChanged with the file path; any other type does nothing.
		if (info.getStatus() == 3) {
			File f = new File( info.getFileName());
			if (!f.exists() ) {
				ViaFlyLogger.logDebug("DownloadListActivity","file = " + f.toString());
				Toast.makeText(context, "该文件不存在", Toast.LENGTH_SHORT).show();
			}else{
				if(info.getType() == 1 ){
					DownloadController.getInstance(getApplicationContext()).installApk(info.getFileName());
				}else if(info.getType() == 4 ){
					DownloadController.getInstance(getApplicationContext()).onTaskChanged(info, info.getFileName());
				}
			}			
		}
	}

	// 重新下载
	private void resumeDownload(DownloadInfo2 info) {
		// Resumes by URL, so two tasks that share a URL are not told apart here; a null info is
		// ignored.
		if(info != null){
			String url = info.getUrl();
			DownloadController.getInstance(getApplicationContext()).resumeDownloadTask(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The key must match the one passed to addStatusListener in onResume, the activity's
		// simple class name.
		DownloadController.getInstance(getApplicationContext())
				.removeStatusListener(DownloadListActivity.class.getSimpleName());
	}

	/**
	 * 将此次拿到的所有DownloadTask分类出来已下载或下载中
	 * @param mDownloadInfoList 所有DownloadTask信息
	 */
	private void classifyInfos(ArrayList<DownloadInfo2> mDownloadInfoList){
		// Returns without touching the adapter if called before onCreate has built the lists.
		if(finishedInfos == null || downloadingInfos == null){
			return;
		}
		finishedInfos.clear();
		downloadingInfos.clear();
		// Example: tasks with statuses 2, 3 and 5 give finishedInfos one entry and
		// downloadingInfos two. A null input leaves both lists empty and the adapter unchanged.
		if(mDownloadInfoList != null){
			for(DownloadInfo2 info : mDownloadInfoList){
				if(info.getStatus() == 3){
					finishedInfos.add(info);
				}else{
					downloadingInfos.add(info);
				}
			}
			if(inDownloadingPage){
				adapter.setDownloads(downloadingInfos);
			}else{
				adapter.setDownloads(finishedInfos);
			}
		}
		
	}
	private void refreshList() {
		// Fetches every task from the controller on each call. The adapter receives the full list
		// through setCachedDownloads before the split.
		ArrayList<DownloadInfo2> mDownloadInfoList = DownloadController
				.getInstance(getApplicationContext()).getAllTasks();
		adapter.setCachedDownloads(mDownloadInfoList);
		classifyInfos(mDownloadInfoList);
		
		//判断当前页面是显示什么状态
		if(inDownloadingPage && downloadingInfos.size() == 0){
			// The placeholder depends only on the current tab. On the finished tab with only
			// running tasks, finishedInfos is empty, so the placeholder replaces the list even
			// though downloads exist.
			listLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else if(!inDownloadingPage && finishedInfos.size() == 0){
			listLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			listLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}		
		adapter.notifyDataSetChanged();
	}

	private void updateDownloadInfo(Intent i) {
		// A missing id extra yields -1. Only downloadingInfos is searched, so events for entries
		// already in finishedInfos are not applied.
		long id = i.getLongExtra("id", -1);

		DownloadInfo2 curInfo = null;
		for (DownloadInfo2 info : downloadingInfos) {
			if (id == info.getId()) {
				curInfo = info;
				String nameString = i.getStringExtra("title");
				ViaFlyLogger.logDebug("DownloadListActivity", "updateDownloadInfo ||  nameString = " + nameString);
				ViaFlyLogger.logDebug("DownloadListActivity", "updateDownloadInfo ||  curbyte = " + i.getLongExtra("current_length", 0));

				break;
			}
		}

		if (curInfo != null) {
			// Overwrites every field from the extras. Absent extras become null or -1; for
			// example, a missing total_length sets the total bytes to -1.
			curInfo.setUrl(i.getStringExtra("url"));
			curInfo.setFileName(i.getStringExtra("file_path"));
			curInfo.setStatus(i.getIntExtra("status", -1));
			curInfo.setError(i.getIntExtra("error_code",-1));
			curInfo.setTotalBytes(i.getLongExtra("total_length", -1));
			curInfo.setCurrentBytes(i.getLongExtra("current_length", -1));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Callbacks stop while the screen is in the background. onResume re-registers and reloads,
		// so events missed meanwhile are picked up by refreshList.
		DownloadController.getInstance(getApplicationContext()).removeStatusListener(DownloadListActivity.class.getSimpleName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers before loading, then sets the view flag of every listed task to true.
		// notifyInfosChanged broadcasts the indicator update once per list, so twice on each
		// resume.
		DownloadController.getInstance(getApplicationContext()).addStatusListener(DownloadListActivity.class.getSimpleName(), this);
		refreshList();
		notifyInfosChanged(downloadingInfos); //通知监听status的UI，刷新通知状态
		notifyInfosChanged(finishedInfos);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			// position indexes the same list classifyInfos gave the adapter for the current tab.
			// Status 2 pauses, 4 resumes, and 5 clears the view flag before resuming; other
			// statuses are ignored.
			if (inDownloadingPage) {
				int status = downloadingInfos.get(position).getStatus();
				ViaFlyLogger.logDebug("DownloadListActivity", " mStatus = " + status);
				
				switch (status) {
					case 2:
						DownloadController.getInstance(getApplicationContext()).pauseDownloadTask(downloadingInfos.get(position).getUrl());
						ViaFlyLogger.logDebug("DownloadListActivity","onItemClick || STATUS_RUNNING || url = "
										+ downloadingInfos.get(position).getUrl());
						if (1 == downloadingInfos.get(position).getType()) {
	
						}
						break;
					case 4:
						resumeDownload(downloadingInfos.get(position));
						ViaFlyLogger.logDebug("DownloadListActivity",
								"onItemClick || STATUS_STOPPED || url = "
										+ downloadingInfos.get(position).getUrl());
						if (1 == downloadingInfos.get(position).getType()) {
	
						}
						break;
					case 5:
						String url= downloadingInfos.get(position).getUrl();
						DownloadController.getInstance(getApplicationContext()).setViewFlag(url, false);
						
						resumeDownload(downloadingInfos.get(position));
						
						ViaFlyLogger.logDebug("DownloadListActivity", "onItemClick || STATUS_ERROR || url = "
										+ url);
						if (1 == downloadingInfos.get(position).getType()) {
	
						}
						break;
					default:
						break;
				}
			}else {
				ViaFlyLogger.logDebug("DownloadListActivity",
						" mStatus = " + finishedInfos.get(position).getStatus());
				
				// Types 5 and 6 are opened for playback as audio; every other type goes through
				// openDownloadedFile and its status 3 check.
				if(finishedInfos.get(position).getType() == 5 
						|| finishedInfos.get(position).getType() == 6){//音频类型文件打开播放
					viewFile(finishedInfos.get(position).getFileName());
				}else{
					openDownloadedFile(finishedInfos.get(position));
				}				
			}
		}catch(Exception ex){
			// An index outside the list, for example after a refresh shrank it, is caught here and
			// only logged.
			ViaFlyLogger.logDebug("DownloadListActivity","onitemclick error");
			ex.printStackTrace();
		}
	}

	@Override
	public void onStatus(Intent intent) {
		ViaFlyLogger.logDebug("DownloadListActivity", "downloadStatusChanged");

		if (intent != null) {
			String action = intent.getAction();
			// Removal, pending, waiting and finished events can move tasks between lists, so the
			// whole list is rebuilt. Running, started and stopped events only patch the matching
			// entry and redraw.
			if ("com.iflytek.translatecom.iflytek.yd.download.removed".equals(action)
					|| "com.iflytek.translatecom.iflytek.yd.download.allremoved".equals(action)
					|| "com.iflytek.translatecom.iflytek.yd.download.pendding".equals(action)
					|| "com.iflytek.translatecom.iflytek.yd.download.waiting".equals(action)
					|| "com.iflytek.translatecom.iflytek.yd.download.finished".equals(action)) {
				ViaFlyLogger.logDebug("DownloadListActivity", "action = "+ action);
				refreshList();
			} else if ("com.iflytek.translatecom.iflytek.yd.download.running".equals(action)
					|| "com.iflytek.translatecom.iflytek.yd.download.started".equals(action)
					|| "com.iflytek.translatecom.iflytek.yd.download.stopped".equals(action)) {
				ViaFlyLogger.logDebug("DownloadListActivity", "action = "+ action);
				updateDownloadInfo(intent);
				adapter.notifyDataSetChanged();
			}
			// Finished events are handled by both checks: the list is rebuilt first, then the
			// task's view flag is set to true and the indicator update is broadcast.
			if ("com.iflytek.translatecom.iflytek.yd.download.finished".equals(action)) {// 下载完成
				String url = intent.getStringExtra("url");
				DownloadController.getInstance(getApplicationContext()).setViewFlag(url, true);

				Intent intent1 = new Intent();
				intent1.setAction("com.iflytek.translate.ACTION_UPDATE_DOWNLOAD_INDICAT");
				sendBroadcast(intent1);
			}
		}
	}

	// 下载过程中出现异常
	@Override
	public void onError(int  status,  Intent intent) {
		ViaFlyLogger.logDebug("DownloadListActivity", "downloadError");

		if (intent != null) {
			String action = intent.getAction();
			// Only the error action is handled; intents with any other action are ignored.
			if ("com.iflytek.translatecom.iflytek.yd.download.error".equals(action)) {// 下载错误
				ViaFlyLogger.logDebug("DownloadListActivity","ACTION_DOWNLOAD_ERROR");
				updateDownloadInfo(intent);
				adapter.notifyDataSetChanged();

				String url = intent.getStringExtra("url");
				DownloadController.getInstance(getApplicationContext()).setViewFlag(url, true);

				Intent intent1 = new Intent();
				intent1.setAction("com.iflytek.translate.ACTION_UPDATE_DOWNLOAD_INDICAT");
				sendBroadcast(intent1);
			}
		}
	}

	// 处理安装结果
	@Override
	public void onInstall(Intent i) {
		if(i != null){
			// An absent install_result reads as 0. Only a non-zero result with a non-null URL sets
			// the view flag.
			int installResult = i.getIntExtra("install_result", 0);
			if(installResult != 0){
				String url = i.getStringExtra("url");
				if(url != null){
					DownloadController.getInstance(getApplicationContext()).setViewFlag(url, true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tab clicks post a message to tabHandler, so the restyle and reload run in a later
		// message rather than inside the click. The back arrow is matched by reference.
		if (v.getId() == R.id.downloading_tab) {//下载中
			tabHandler.sendEmptyMessage(0);
		} else if (v.getId() == R.id.finish_tab) {//已下载
			tabHandler.sendEmptyMessage(1);
		}else if(v==titleBar.getBackArrow()){
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ViaFlyLogger.logDebug("DownloadListActivity", "onActivityResult");
		if (resultCode == Activity.RESULT_OK) {
			ViaFlyLogger.logDebug("DownloadListActivity", "resultCode = Activity.RESULT_OK");
			// On RESULT_OK, data must carry DELETE_FILE and a serialized DownloadInfo2 under
			// DOWNLOAD_INFO. A missing info is only logged.
			boolean needToDeleteFile = data.getBooleanExtra("DELETE_FILE", false);
			DownloadInfo2 delInfo = (DownloadInfo2) data.getSerializableExtra("DOWNLOAD_INFO");
			if (delInfo == null) {
				ViaFlyLogger.logDebug("DownloadListActivity", "info == null");
			} else {
				ViaFlyLogger.logDebug("DownloadListActivity", "info.url = "+delInfo.getUrl());
				ViaFlyLogger.logDebug("DownloadListActivity", "deleteFile = "+needToDeleteFile);
				ViaFlyLogger.logDebug("DownloadListActivity", "info.filepath = "+delInfo.getFileName());
				removeDownload(delInfo, needToDeleteFile);

			}
		} else {

			ViaFlyLogger.logDebug("DownloadListActivity", "resultCode != Activity.RESULT_OK");
		}
	}

	private void removeDownload(DownloadInfo2 info, boolean needToDeleteFile) {
		if(info != null){
			String url = info.getUrl();
			DownloadController.getInstance(getApplicationContext()).removeDownloadTask(url);
		}
		// The task is removed by URL first; the local file is deleted only when the caller asked
		// for it.
		if (needToDeleteFile) {
			deleteLocalFile(info.getFileName());
		}
	}
	
	

	private void deleteLocalFile(String srcPathName) {
		// Only a path that exists is deleted; a missing file is skipped silently.
		File file = new File(srcPathName);
		if (file.exists()) {
			file.delete();
		}

	}
	private void notifyInfosChanged(ArrayList<DownloadInfo2> infos){
		// A null list returns without broadcasting, but an empty list still sends one indicator
		// update broadcast.
		if(infos == null || infos==null){
			return;
		}
		for(DownloadInfo2 info : infos){
			DownloadController.getInstance(getApplicationContext()).setViewFlag(info.getUrl(), true);
		}
		Intent it = new Intent();
		it.setAction("com.iflytek.translate.ACTION_UPDATE_DOWNLOAD_INDICAT");
		sendBroadcast(it);
		ViaFlyLogger.logDebug("DownloadListActivity", "sendbroadcast DOWNLOAD_CHANGEVIEW");
	}
	
	private void viewFile(String filePath){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (filePath != null) {
			File file = new File(filePath);
			if (!file.exists()) {
				
				Toast.makeText(this, "该文件不存在", Toast.LENGTH_SHORT).show();
			}else{
				Log.d("DownloadListActivity", "audioFile = " + file.toString());
				uri = Uri.fromFile(file);
				intent.setDataAndType(uri, "audio/*");
				startActivity(intent);
			}
		
		}
	}
}
