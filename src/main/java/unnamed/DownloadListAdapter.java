/*
 * Backs a download list view. Each row shows one DownloadInfo2 from the list given to
 * setDownloads, takes its title by id from a second, cached list, and picks its texts, progress
 * bar and button from the status code. A touch listener on the row's cancel area removes the task
 * through DownloadController when the finger lifts within 20 pixels of where it went down. For
 * completed tasks it also deletes the downloaded file. Until setDownloads is called the adapter
 * reports zero rows.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.translate.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ListAdapter供下载listview
 * 
 */
public class DownloadListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so changes the caller makes to the list appear once the view is redrawn.
	 */
	private List<DownloadInfo2> downloads;
	/**
	 * Used only by getTitleById to look up row titles.
	 */
	private ArrayList<DownloadInfo2> cachedDownloads;

	public DownloadListAdapter(Context context) {
		this.context = context;
	}

	public void setDownloads(List<DownloadInfo2> list) {
		ViaFlyLogger.logDebug("DownloadListAdapter", "setDownloadInfoList");
		downloads = list;
	}

	public void setCachedDownloads(ArrayList<DownloadInfo2> list) {
		this.cachedDownloads = list;
		ViaFlyLogger.logDebug("DownloadListAdapter", "setDownloadCashList");
	}

	@Override
	public int getCount() {
		return downloads != null ? downloads.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return downloads != null ? downloads.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position is the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;

		// Inflates a row once and caches its child views in a ViewHolder stored as the tag. A
		// recycled view keeps whatever a previous row set, unless the branches below set it again.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.download_item,
					null);

			holder = new ViewHolder();
			holder.titleView = (TextView) view
					.findViewById(R.id.download_title);
			holder.pathView = (TextView) view.findViewById(R.id.download_path);
			holder.tipsView = (TextView) view.findViewById(R.id.download_tips);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.download_progress);
			holder.completeView = (TextView) view
					.findViewById(R.id.complete_text);
			holder.cancelTipsView = (TextView) view
					.findViewById(R.id.download_cancel_tips);
			holder.cancelButton = (ImageView) view
					.findViewById(R.id.download_cancel);
			holder.iconView = (ImageView) view.findViewById(R.id.download_icon);
			holder.cancelLayout = (LinearLayout) view
					.findViewById(R.id.download_cancel_layout);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A position outside the list returns the view without binding any data.
		if (downloads != null && position >= 0 && position < downloads.size()) {
			// get download information only if it's valid and then we set them
			final DownloadInfo2 info = downloads.get(position);
			Resources r = context.getResources();

			info.getType();

			// Completed rows get the delete icon and the file's directory. All other rows get the
			// cancel icon, and the path is hidden.
			if (info.getStatus() == 3) {// complete
				holder.cancelTipsView.setText("删除");
				holder.cancelButton
						.setBackgroundResource(R.drawable.download_btn_delete);
				holder.pathView.setVisibility(View.VISIBLE);
				if (info.getFileName() != null)
					holder.pathView.setText(getDirectoryPath(info.getFileName()));
			} else {
				holder.cancelTipsView.setText("取消");
				holder.cancelButton
						.setBackgroundResource(R.drawable.download_btn_close);
				holder.pathView.setVisibility(View.GONE);
			}

			holder.titleView.setText(getTitleById(info.getId()));

			long totalBytes = info.getTotalBytes();

			// Progress is current * 100.0 / total cast to int; for example, 300 of 1200 bytes
			// gives 25.
			if (info.getStatus() == 4) {// stopped
				holder.tipsView.setText("已暂停，点击继续");
				holder.tipsView.setTextColor(Color.argb(255, 108, 108, 108));
				holder.completeView.setText(getProgressText(info));

				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress((int) (info.getCurrentBytes()
						* 100.0 / info.getTotalBytes()));

			} else if (info.getStatus() == 5) {// failed
				ViaFlyLogger.logDebug("DownloadListAdapter",
						"info.getRetryCnt() = " + info.getRetryCount());

				// The same count-based choice of wording as retryCount describes: "continue" above
				// 1, "retry" otherwise.
				if (info.getRetryCount() > 1) {
					holder.tipsView.setText("下载失败，点击继续");
				} else {
					holder.tipsView.setText("下载失败，点击重试");
				}

				holder.completeView.setText(getProgressText(info));
				holder.tipsView.setTextColor(Color.argb(255, 108, 108, 108));
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress((int) (info.getCurrentBytes()
						* 100.0 / info.getTotalBytes()));
				
			} else if (info.getStatus() == 1) {// pending
				holder.tipsView.setTextColor(Color.argb(255, 108, 108, 108));
				holder.tipsView
						.setText(r.getText(R.string.download_pending));// pending tips
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress((int) (info.getCurrentBytes()
						* 100.0 / info.getTotalBytes()));
			} else if (info.getStatus() == 3) {// complete

				// Types 3 and 8 show only a finished text; every other type invites the user to
				// open the file.
				if (info.getType() == 3
						|| info.getType() == 8) {
					holder.tipsView.setText("下载完成");
				} else {
					holder.tipsView.setText("点击打开");// open file
				}

				holder.progressBar.setVisibility(View.GONE);
				holder.completeView.setVisibility(View.VISIBLE);
				holder.tipsView.setTextColor(Color.argb(255, 108, 108, 108));
				holder.completeView.setText(Formatter.formatFileSize(context, totalBytes));
			} else {
				// Any status not handled above is drawn as downloading.
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.tipsView.setTextColor(Color.argb(255, 108, 108, 108));
				// set size
				StringBuilder sb = new StringBuilder();
				// percent current/100
				if (totalBytes > 0) {
					long position2 = info.getCurrentBytes();
					// Multiplies in long before dividing, so the percent is a truncated whole
					// number.
					int percent = (int) (((long) position2 * 100) / totalBytes);
					sb.append(percent);
					sb.append("%");
					sb.append("-");
					sb.append(Formatter.formatFileSize(context, totalBytes));

					holder.progressBar.setProgress((int) (info
							.getCurrentBytes() * 100.0 / info.getTotalBytes()));
				}
				ViaFlyLogger.logDebug("DownloadListAdapter", "sb.toString() = "
						+ sb.toString());

				holder.tipsView.setText("正在下载，点击暂停");// downing tips

				holder.completeView.setText(sb.toString());
				ViaFlyLogger.logDebug("DownloadListAdapter", "pos = " + position
						+ " sb.tostring = " + sb.toString());
			}

			// A new listener is made on each bind. It keeps the down coordinates in its own fields
			// so the up event can measure how far the finger moved.
			holder.cancelLayout.setOnTouchListener(new View.OnTouchListener() {

				float startX = 0.0f;
				float startY = 0.0f;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean bHandle = true;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startX = event.getX();
						startY = event.getY();

						// On press, only an unfinished task of type 1 with a non-empty title leads
						// to a call that fetches the op-log helper instance.
						if ((info.getStatus() != 3)
								&& (info.getType() == 1)) {
							String title = info.getTitle();
							if (!TextUtils.isEmpty(title) && context != null) {
								GeneralOpLogHelper.getInstance(context);
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						if (info.getStatus() == 3) {
							ViaFlyLogger.logDebug("DownloadListAdapter",
									"start deletedialog");

							// If the finger moved more than 20 pixels on either axis, the gesture
							// counts as a drag and nothing is removed.
							if ((Math.abs(event.getX() - startX) > 20)
									|| (Math.abs(event.getY() - startY) > 20)) {
								break;
							}

							// remove task and file
							removeTask(info, true);
						} else {
							if ((Math.abs(event.getX() - startX) > 20)
									|| (Math.abs(event.getY() - startY) > 20)) {
								break;
							}

							// remove task only
							removeTask(info, false);
						}
						break;
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_CANCEL:
						break;
					// Other actions return false, so they are not consumed here.
					default:
						bHandle = false;
						break;
					}

					return bHandle;
				}
			});
		}

		return view;
	}

	/**
	 * Uses the same "percent%-size" format as the downloading branch, and returns an empty string
	 * when total bytes is 0 or less.
	 */
	private String getProgressText(DownloadInfo2 info) {

		String strProgress = "";

		if (info.getTotalBytes() > 0) {
			long position = info.getCurrentBytes();
			int percent = (int) ((position * 100) / info.getTotalBytes());
			StringBuilder sb = new StringBuilder();
			sb.append(percent);
			sb.append("%");
			sb.append("-");
			sb.append(Formatter.formatFileSize(context, info.getTotalBytes()));
			ViaFlyLogger.logDebug("DownloadListAdapter",
					"getFormatByte sb.tostring = " + sb.toString());
			strProgress = sb.toString();
		} else {
			ViaFlyLogger.logDebug("DownloadListAdapter",
					"getFormatByte sb.tostring = null");
		}

		return strProgress;
	}

	/**
	 * Searches the cached list in order and uses the first matching id. The default title is kept
	 * when the list is null, the id is 0 or less, no entry matches, or the match has a null title.
	 */
	private String getTitleById(long id) {
		String strTitle = "当前任务";
		if (cachedDownloads == null || id <= 0) {
			return strTitle;
		}

		DownloadInfo2 info = null;
		Iterator<DownloadInfo2> iterator = cachedDownloads.iterator();
		while (iterator.hasNext()) {
			info = iterator.next();
			if (info.getId() == id) {
				ViaFlyLogger.logDebug("DownloadListAdapter",
						"getTitle = " + info.getTitle());

				strTitle = info.getTitle() != null ? info.getTitle()
						: strTitle;

				break;
			}
		}

		return strTitle;
	}

	/**
	 * Keeps everything up to and including the last slash, so "/sdcard/a.apk" gives "/sdcard/". It
	 * returns "" when there is no slash, when the slash is at index 0, or when the slash is the
	 * last character.
	 */
	private String getDirectoryPath(String strFullPath) {
		String strPath = "";

		if (strFullPath != null) {
			int n = strFullPath.lastIndexOf("/");
			if (n > 0 && n < strFullPath.length() - 1) {
				strPath = strFullPath.substring(0, n + 1);
			}
		}

		return strPath;
	}

	/**
	 * Removes the task by its URL through the controller, which gets the application context. The
	 * file is deleted only when deleteFile is true.
	 */
	private void removeTask(DownloadInfo2 info, boolean deleteFile) {
		String downloadUrl;
		if (info != null) {
			downloadUrl = info.getUrl();
			DownloadController.getInstance(context.getApplicationContext())
					.removeDownloadTask(downloadUrl);
		}

		if (deleteFile && info.getFileName() != null) {
			deleteFile(info.getFileName());
		}
	}

	/**
	 * The result of delete is not checked.
	 */
	private void deleteFile(String strPathName) {
		File fileDst = new File(strPathName);
		if (fileDst.exists()) {
			fileDst.delete();
		}
	}

	static class ViewHolder {
		TextView titleView;
		TextView pathView;
		TextView tipsView;
		ProgressBar progressBar;
		TextView completeView;
		ImageView cancelButton;
		TextView cancelTipsView;
		ImageView iconView;
		LinearLayout cancelLayout;

		private ViewHolder() {
		}
	}
}
