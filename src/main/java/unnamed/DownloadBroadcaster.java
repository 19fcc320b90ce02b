package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * 广播器，管理下载状态的广播
 */
public class DownloadBroadcaster {
	private Context context;

	public DownloadBroadcaster(Context context) {
		this.context = context;
	}

	/**
	 * Broadcasts the download waiting intent
	 * 
	 * @param info
	 *            DownloadInfo which contains the information about current
	 *            download
	 */
	public void sendWaiting(DownloadInfo2 info) {
		Intent intent = new Intent();
		// Action strings are matched exactly by receivers, so this prefix must stay identical
		// across every send method and any filter that listens for it.
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.waiting");
		intent.putExtra("id", info.getId());
		intent.putExtra("url", info.getUrl());
		intent.putExtra("type", info.getType());
		intent.putExtra("status", info.getStatus());
		intent.putExtra("file_path", info.getFileName());
		intent.putExtra("visibility", info.isVisibility());
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}

	/**
	 * Broadcasts the download pending intent
	 * 
	 * @param info
	 *            DownloadInfo which contains the information about current
	 *            download
	 */
	public void sendPending(DownloadInfo2 info) {
		Intent intent = new Intent();
		// The action is spelled "pendding"; a receiver filter must use this exact spelling or it
		// never sees pending broadcasts.
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.pendding");
		intent.putExtra("id", info.getId());
		intent.putExtra("url", info.getUrl());
		intent.putExtra("type", info.getType());
		intent.putExtra("status", info.getStatus());
		intent.putExtra("file_path", info.getFileName());
		intent.putExtra("visibility", info.isVisibility());
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}

	/**
	 * Broadcasts the download error intent
	 * 
	 * @param info
	 *            DownloadInfo which contains the information about current
	 *            download
	 */
	public void sendError(DownloadInfo2 info) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.error");
		intent.putExtra("id", info.getId());
		intent.putExtra("url", info.getUrl());
		intent.putExtra("type", info.getType());
		intent.putExtra("status", info.getStatus());
		// Only the error broadcast carries error_code and range; receivers of other actions get
		// their defaults.
		intent.putExtra("error_code", info.getError());
		intent.putExtra("file_path", info.getFileName());
		intent.putExtra("total_length", info.getTotalBytes());
		intent.putExtra("current_length", info.getCurrentBytes());
		intent.putExtra("visibility", info.isVisibility());
		intent.putExtra("range", info.isRange());
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}

	/**
	 * Broadcasts the download error intent with only an error code
	 * 
	 * @param errorCode
	 *            the error code of the download
	 * @param id
	 *            id of the download
	 */
	public void sendErrorCode(int errorCode, long id) {
		// Shares the error action with sendError but carries only id and error_code, so a receiver
		// must not assume url, status or byte counts are present.
		Intent intent = new Intent();
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.error");
		intent.putExtra("id", id);
		intent.putExtra("error_code", errorCode);

		context.sendBroadcast(intent);
	}

	/**
	 * Broadcasts the download running intent
	 * 
	 * @param info
	 *            DownloadInfo which contains the information about current
	 *            download
	 */
	public void sendRunning(DownloadInfo2 info) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.running");
		intent.putExtra("id", info.getId());
		intent.putExtra("url", info.getUrl());
		intent.putExtra("type", info.getType());
		intent.putExtra("status", info.getStatus());
		intent.putExtra("total_length", info.getTotalBytes());
		intent.putExtra("current_length", info.getCurrentBytes());
		intent.putExtra("file_path", info.getFileName());
		intent.putExtra("visibility", info.isVisibility());
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}

	/**
	 * Broadcasts the download finished intent
	 * 
	 * @param info
	 *            DownloadInfo which contains the information about current
	 *            download
	 */
	public void sendFinished(DownloadInfo2 info) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.finished");
		intent.putExtra("id", info.getId());
		intent.putExtra("url", info.getUrl());
		intent.putExtra("type", info.getType());
		intent.putExtra("status", info.getStatus());
		intent.putExtra("file_path", info.getFileName());
		intent.putExtra("visibility", info.isVisibility());
		// The redirect URL travels under the key additional_info, not under a name of its own.
		intent.putExtra("additional_info", info.getRedirectUrl());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Broadcasts the download stopped intent
	 * 
	 * @param info
	 *            DownloadInfo which contains the information about current
	 *            download
	 */
	public void sendStopped(DownloadInfo2 info) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.stopped");
		intent.putExtra("id", info.getId());
		intent.putExtra("url", info.getUrl());
		intent.putExtra("type", info.getType());
		intent.putExtra("status", info.getStatus());
		intent.putExtra("total_length", info.getTotalBytes());
		intent.putExtra("current_length", info.getCurrentBytes());
		intent.putExtra("file_path", info.getFileName());
		intent.putExtra("visibility", info.isVisibility());
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}

	/**
	 * Sends no status or visibility, unlike the other per-download broadcasts.
	 */
	public void sendRemoved(DownloadInfo2 info) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.removed");
		intent.putExtra("id", info.getId());
		intent.putExtra("url", info.getUrl());
		intent.putExtra("type", info.getType());
		intent.putExtra("file_path", info.getFileName());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Broadcasts a download started intent
	 * 
	 * @param info
	 *            DownloadInfo which contains the information about current
	 *            download
	 */
	public void sendStarted(DownloadInfo2 info) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.started");
		intent.putExtra("id", info.getId());
		intent.putExtra("url", info.getUrl());
		intent.putExtra("file_path", info.getFileName());
		intent.putExtra("status", info.getStatus());
		intent.putExtra("type", info.getType());
		intent.putExtra("visibility", info.isVisibility());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Carries no extras; receivers must treat it as applying to every download.
	 */
	public void sendAllRemoved() {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.allremoved");
		context.sendBroadcast(intent);
	}

	public void sendAllStopped() {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.translatecom.iflytek.yd.download.allstopped");
		context.sendBroadcast(intent);
	}
}
