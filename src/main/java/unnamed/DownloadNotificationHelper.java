/*
 * Mirrors download tasks into Android notifications by sorting each visible task by status into an
 * active map or a finished-or-failed map, then redrawing one summary notification per group.
 * Statuses 0 to 2 count as active, 3 and 5 as finished or failed unless the task was viewed, and 4
 * as stopped. Every refresh collapses all active tasks into one notification led by the task with
 * the largest id. The finished group is reloaded from the stored task list whenever a task
 * finishes or fails. Install progress uses statuses 100 and 101, which fall outside all three
 * groups.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.iflytek.common.download.ui.DownloadListActivity;
import com.iflytek.translate.R;
import com.iflytek.yd.util.log.Logging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps an in-memory view of visible downloads and turns it into system notifications. Id 1012 is
 * the shared "active downloads" notification, 1010 the finished-or-failed one, 1011 the
 * install-in-progress one and 1013 the unfinished-tasks notice; a failed install uses the task's
 * own id.
 */
public class DownloadNotificationHelper implements NotificationCallback {
    private static final String TAG = DownloadNotificationHelper.class.getSimpleName();
    private NotificationController fileService;
    private Context context;
    /**
     * Keyed by task id and filled by updateNotification and updateAll; the stored objects can
     * change status later, so refreshActive filters them again.
     */
    private HashMap<Long, DownloadInfo2> activeDownloads;
    /**
     * Cleared and rebuilt from all stored tasks by loadFinished each time a task finishes or
     * fails.
     */
    private HashMap<Long, DownloadInfo2> finishedDownloads;
    /**
     * Cleared on each active redraw and then holds only the entry under 1012.
     */
    private HashMap<Long, NotificationItem> notificationItems;

    public DownloadNotificationHelper(Context context) {
        this.context = context;
        fileService = NotificationController.getInstance(context);
        notificationItems = new HashMap<Long, NotificationItem>();
        activeDownloads = new HashMap<Long, DownloadInfo2>();
        finishedDownloads = new HashMap<Long, DownloadInfo2>();
    }

    /**
     * 取消指定的notification
     */
    @Override
    public void cancelNotification(final long id) {
        ViaFlyLogger.logDebug(TAG, "cancelNotification id = " + id);
        // The fixed ids are cancelled directly without touching the maps. Any other id, 1013
        // included, is treated as a task id: it is dropped from the active map, and dropped from
        // the finished map only when its stored record still counts as finished or failed.
        if (id == 1012L || id == 1010L || id == 1011L) {
            fileService.cancelNotification(TAG, id);
        } else {
            DownloadInfo2 info = DownloadController2.getInstance(context.getApplicationContext()).getDownloadById(id);
            activeDownloads.remove(id);
            if (info != null && isFinishedOrError(info)) {
                finishedDownloads.remove(id);
            }
            // Both summaries are redrawn so counts and titles match the maps; refreshFinished also
            // removes 1012 once no active task is left.
            refreshActive();
            refreshFinished();
        }
    }

    /**
     * 取消通知
     */
    @Override
    public void cancelAll() {
        ViaFlyLogger.logDebug(TAG, "cancelAllNotification");
        // Only the finished map is emptied, so tasks still in the active map reappear on the next
        // refreshActive.
        fileService.cancelAllNotifications();
        finishedDownloads.clear();
    }

    @Override
    public synchronized void updateNotification(DownloadInfo2 info) {
        if (info == null) {
            return;
        }

        // 1013 serves as a marker id that only asks for the unfinished-tasks notice; the other
        // fields of info are not read.
        if (info.getId() == 1013L) {
            Logging.d(TAG, "updateNotification | updateUnFinishNotification");
            showUnfinishedNotice();
            return;
        }
        // Checks run in the order active, finished or failed, stopped, and each of them requires
        // the task to be visible.
        if (isActive(info)) {
            Logging.d(TAG, "updateNotification | isActiveAndVisible infoId = " + info.getId());
            activeDownloads.put(info.getId(), info);
            refreshActive();
        } else if (isFinishedOrError(info)) {
            Logging.d(TAG, "updateNotification | isFinishOrErrorAndVisible infoId = " + info.getId());
            // The finished map is reloaded before the task leaves the active map, so the summary
            // reflects every stored finished or failed task.
            loadFinished();
            activeDownloads.remove(info.getId());
            refreshActive();
            refreshFinished();
        } else if (isStopped(info)) {
            Logging.d(TAG, "updateNotification | isStoppedAndVisible infoId = " + info.getId());
            activeDownloads.remove(info.getId());
            // When the last active task stops, the shared active notification is removed directly
            // instead of being redrawn.
            if (activeDownloads.size() == 0) {
                cancelNotification(1012L);
            } else {
                refreshActive();
                refreshFinished();
            }
        } else {
            // An invisible task loses its map entry and notification through cancelNotification.
            if (!info.isVisibility()) {
                cancelNotification(info.getId());
            } else {
                refreshActive();
                NotificationItem item = createActiveItem(null, info);
                showNotification(item);
            }
        }
    }

    /**
     * 安装开始
     */
    public synchronized void showInstallStart(DownloadInfo2 info) {
        ViaFlyLogger.logDebug(TAG, "updateStartInstallNotification");
        // The status is set on the caller's object; if that object is also in a map, it drops out
        // of both summaries on the refresh that follows.
        info.setStatus(100);
        refreshActive();
        refreshFinished();
        NotificationItem item = createInstallItem(null, info);
        showNotification(item);
    }

    /**
     * 安装结束
     */
    public synchronized void showInstallFinish(DownloadInfo2 downloadInfo, int errorCode) {
        ViaFlyLogger.logDebug(TAG, "updateFinishInstallNotification");
        // The error code is set before the item is built; with code 0, createInstallItem only
        // cancels 1011 and returns null, so nothing new is posted.
        downloadInfo.setStatus(101);
        refreshActive();
        refreshFinished();
        downloadInfo.setError(errorCode);
        NotificationItem item = createInstallItem(null, downloadInfo);
        showNotification(item);
    }

    @Override
    public synchronized void updateAll(Collection list) {
        // Every element is cast to DownloadInfo2, so an element of any other type throws
        // ClassCastException.
        if (list == null || list.isEmpty()) {
            return;
        }

        List<DownloadInfo2> visibleInfo = new ArrayList<DownloadInfo2>();

        for (final Object item : list) {
            final DownloadInfo2 info = (DownloadInfo2) item;
            if (isActive(info)) {
                activeDownloads.put(info.getId(), info);
            } else if (info.isVisibility()) {
                visibleInfo.add(info);
            } else {
                cancelNotification(info.getId());
            }
        }

        // Active tasks are merged first and redrawn once, instead of once per task.
        refreshActive();

        for (final DownloadInfo2 info : visibleInfo) {
            // Items from createActiveItem always carry id 1012, so a stopped task posted here
            // replaces the shared active notification, and of several the last one posted remains.
            NotificationItem item = createActiveItem(null, info);
            showNotification(item);
        }
    }

    private void showActiveDownloads(List<DownloadInfo2> list) {
        if (!list.isEmpty()) {

            // After the clear, the map holds only the 1012 entry, so the loop below posts exactly
            // one notification.
            notificationItems.clear();
            NotificationItem activeNofication;
            // Several active tasks get a summary title with a count; a single task keeps its own
            // title and progress.
            if (list.size() > 1) {
                activeNofication = createMultiItem(list);
            } else {
                DownloadInfo2 download = list.iterator().next();
                ViaFlyLogger.logDebug(TAG, "DownloadInfo type : " + download.getType() + " , visibility : "
                        + download.isVisibility() + " , status : " + download.getStatus());
                activeNofication = createActiveItem(null, download);
            }
            notificationItems.put(1012L, activeNofication);

            for (final NotificationItem item : notificationItems.values()) {
                ViaFlyLogger.logDebug(TAG, "update download item id : " + item.id);
                showNotification(item);
            }
        }
    }

    private void handleFinishedEmpty(List<DownloadInfo2> list) {
        if (list.isEmpty()) {
            cancelNotification(1010L);
            return;
        }
        // One notice for the finished and failed tasks; its tap opens the list on their tab.
        NotificationItem item = new NotificationItem();
        // Ids are kept in list order and passed to the list screen as the tap extra.
        long[] ids = new long[list.size()];
        boolean error = false;
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).getId();
            // One failed task (status 5) switches the whole summary to failed wording and the
            // error action; for example, two finished and one failed give "下载失败".
            error |= list.get(i).getStatus() == 5;
            // Zero byte counts add no progress; beyond the second title, entries are only counted.
            item.addTitle(list.get(i).getTitle(), 0, 0);
        }
        Intent clickIntent = new Intent(context, DownloadListActivity.class);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        clickIntent.setAction(error ? "com.iflytek.translate.ACTION_SOWNLOAD_ERROR" : "com.iflytek.translate.ACTION_SOWNLOAD_FINISH");
        clickIntent.putExtra("com.iflytek.translate.EXTRA_CLICK_FINISH_ERROR_ID", ids);
        item.id = 1010L;
        item.iconRes = R.drawable.icon;
        item.description = error ? "下载失败" : "下载完成";
        item.clickIntent = clickIntent;
        showNotification(item);
    }

    private NotificationItem createMultiItem(List<DownloadInfo2> list) {
        if (list == null || list.size() < 1) {
            ViaFlyLogger.logDebug(TAG, "createMutiActiveNotification | download info is null or size less 1");
            return null;
        }

        // The newest task is the one with the largest id.
        DownloadInfo2 lastestInfo = getLatestInfo(list);
        if (lastestInfo == null) {
            return null;
        }

        final String title;
        if (list.size() == 1) {
            title = "正在下载" + lastestInfo.getTitle();
        } else {
            // Example: tasks 3 "A" and 7 "B" give "正在下载B , 共2项".
            title = "正在下载" + lastestInfo.getTitle() + " , 共" + list.size() + "项";
        }
        NotificationItem item = createActiveItem(title, lastestInfo);
        return item;
    }

    private NotificationItem createActiveItem(String in_title, DownloadInfo2 downloadInfo) {
        // A null result is skipped by showNotification.
        if (!downloadInfo.isVisibility()) {
            return null;
        }

        String description = null;
        Intent clickIntent = null;
        Intent deleteIntent = null;
        boolean running = false;
        int iconResId = R.drawable.icon;

        int status = downloadInfo.getStatus();
        String title = in_title == null ? downloadInfo.getTitle() : in_title;
        if (this.isActive(downloadInfo)) {
            iconResId = android.R.drawable.stat_sys_download;
            // Status 2 reads as running, 1 as pending, and the remaining active status 0 as
            // paused.
            if (status == 2) {
                description = context.getString(R.string.download_running);
            } else if (status == 1) {
                description = context.getString(R.string.download_pending);
            } else {
                description = context.getString(R.string.download_running_paused);
            }

            clickIntent = new Intent(context, DownloadListActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.setAction("com.iflytek.translate.ACTION_ACTIVE");
            clickIntent.putExtra("com.iflytek.translate.EXTRA_CLICK_INFO", downloadInfo);
            // running selects the progress-bar form in showNotification.
            running = true;
        } else if (this.isStopped(downloadInfo)) {
            // The text comes from the stored error code through DownloadHelper.
            description = context.getString(DownloadHelper.getErrorStringRes(downloadInfo.getError()));

            clickIntent = new Intent(context, DownloadListActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.setAction("com.iflytek.translate.ACTION_STOP");
        } else {
            // Tasks that are neither active nor stopped get no item.
            return null;
        }

        final NotificationItem item = new NotificationItem();
        item.id = 1012L;
        item.iconRes = iconResId;
        item.description = description;
        item.clickIntent = clickIntent;
        item.deleteIntent = deleteIntent;
        item.running = running;
        // Progress is added only when the total is known (greater than 0).
        item.addTitle(title, downloadInfo.getCurrentBytes(), downloadInfo.getTotalBytes());

        return item;
    }

    private NotificationItem createInstallItem(String in_title, DownloadInfo2 downloadInfo) {
        if (!downloadInfo.isVisibility()) {
            return null;
        }
        String description = null;
        Intent clickIntent = null;
        Intent deleteIntent = null;
        boolean running = false;
        int iconResId = R.drawable.icon;
        int status = downloadInfo.getStatus();
        String title = in_title == null ? downloadInfo.getTitle() : in_title;
        NotificationItem item = new NotificationItem();
        // On install end the 1011 notice is removed first. A zero error code posts nothing;
        // otherwise a failure notice goes under the task's own id, so several failures can show at
        // once.
        if (status == 101) {
            cancelNotification(1011L);
            final int errorCode = downloadInfo.getError();
            if (errorCode != 0) {
                Logging.d(TAG, "createInstallNotificationItem errorCode = " + errorCode);
            } else {
                return null;
            }
            running = false;
            description = "安装失败";
            item.id = downloadInfo.getId();
            clickIntent = new Intent(context, DownloadListActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtra("com.iflytek.translate.EXTRA_CLICK_INFO", downloadInfo);
            clickIntent.setAction("com.iflytek.translate.ACTION_INSTALL");
        } else if (status == 100) {
            // The install-start notice uses the fixed id 1011 and a fixed title, so a new install
            // start replaces the previous notice.
            item.id = 1011L;
            running = false;
            title = "正在安装";
            description = "";
            clickIntent = new Intent(context, DownloadListActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.setAction("com.iflytek.translate.ACTION_INSTALL_START");
        }

        item.iconRes = iconResId;
        item.description = description;
        item.clickIntent = clickIntent;
        item.deleteIntent = deleteIntent;
        item.running = running;
        item.addTitle(title, 0, 0);

        return item;

    }

    private void showNotification(NotificationItem item) {
        if (item == null) {
            return;
        }

        // Example: three titles added with "A" and "B" stored give "A, B..."; two give "A, B".
        StringBuilder builder = new StringBuilder(item.titles[0]);
        if (item.count > 1) {
            builder.append(", ");
            builder.append(item.titles[1]);
            if (item.count > 2) {
                builder.append("...");
            }
        }

        // A running item with no known total shows the paused text in place of its own
        // description.
        if (item.running && item.totalBytes <= 0) {
            item.description = context.getString(R.string.download_running_paused);
        }

        final String title = builder.toString();
        ViaFlyLogger.logDebug(TAG, "NotificationItem title : " + title + " , description : " + item.description + " , id : "
                + item.id + ", running : " + item.running);
        Notification notification;

        if (item.running) {
            notification = NotificationBuilderCompat.createDownloadNotification(context, item.iconRes, item.clickIntent, item.deleteIntent,
                    title, item.description, item.currentBytes, item.totalBytes);
        } else {
            notification = NotificationBuilderCompat.createNotification(context, item.iconRes, item.clickIntent, item.deleteIntent, title,
                    item.description);
        }
        // Posting under the same TAG and id replaces the notification already shown there.
        fileService.postNotification(TAG, item.id, notification);
    }

    private void refreshActive() {
        // An empty map leaves the notification untouched; removing it is left to refreshFinished.
        // If no stored task is still active, showActiveDownloads also posts nothing.
        if (!activeDownloads.isEmpty()) {
            List<DownloadInfo2> list = new ArrayList<DownloadInfo2>();

            for (final DownloadInfo2 info : activeDownloads.values()) {
                if (isActive(info)) {
                    list.add(info);
                }
            }

            ViaFlyLogger.logDebug(TAG, "active download size : " + list.size());
            showActiveDownloads(list);
        }
    }

    private void refreshFinished() {
        if (activeDownloads.size() == 0) {
            Logging.d(TAG, "active download task is 0, remove active notification");
            cancelNotification(1012);           //remove active download notice when active task has finished
        }
        // A non-empty map in which no task still qualifies reaches handleFinishedEmpty with an
        // empty list, which cancels 1010.
        if (!finishedDownloads.isEmpty()) {
            List<DownloadInfo2> list = new ArrayList<DownloadInfo2>();

            for (final DownloadInfo2 info : finishedDownloads.values()) {
                if (isFinishedOrError(info)) {
                    list.add(info);
                }
            }

            ViaFlyLogger.logDebug(TAG, "finish or error download size : " + list.size());
            handleFinishedEmpty(list);
        }
    }

    private void showUnfinishedNotice() {
        boolean running = false;
        // The click intent has no action, unlike the other notices.
        Intent clickIntent = new Intent(context, DownloadListActivity.class);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent deleteIntent = null;
        int iconResId = R.drawable.icon;
        String title = "内容提示：";
        String description = "您有未完成下载任务";
        NotificationItem item = new NotificationItem();
        item.iconRes = iconResId;
        item.description = description;
        item.clickIntent = clickIntent;
        item.deleteIntent = deleteIntent;
        item.running = running;
        item.id = 1013L;
        item.addTitle(title, 0, 0);
        showNotification(item);
    }

    private boolean isActive(DownloadInfo2 info) {
        if (info.isVisibility()) {
            switch (info.getStatus()) {
                case 0:
                case 1:
                case 2:
                    return true;

                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * A viewed task never counts as finished or failed, whatever its status.
     */
    private boolean isFinishedOrError(DownloadInfo2 info) {
        if (info.isVisibility()) {
            int status = info.getStatus();
            boolean isView = info.isView();
            if (isView) {
                return false;
            }

            switch (status) {
                case 3:
                case 5:
                    return true;
            }
        }
        return false;
    }

    public boolean isStopped(DownloadInfo2 info) {
        if (info.isVisibility()) {
            final int status = info.getStatus();
            if (status == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids of 0 or below are never picked, so a list holding only such ids yields null; ids 4, 9
     * and 2 yield 9.
     */
    private DownloadInfo2 getLatestInfo(List<DownloadInfo2> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        DownloadInfo2 _info = null;
        long lastestId = 0;
        for (final DownloadInfo2 info : list) {
            if (info.getId() > lastestId) {
                lastestId = info.getId();
                _info = info;
            }
        }
        return _info;
    }

    private void loadFinished() {
        if (finishedDownloads != null) {
            finishedDownloads.clear();
        }
        DownloadController downloadController = DownloadController.getInstance(context);
        // Reads every stored task through DownloadController and keeps only the visible, unviewed
        // ones with status 3 or 5.
        ArrayList<DownloadInfo2> finishTasks = downloadController.getAllTasks();
        if (finishTasks != null && finishTasks.size() > 0) {
            for (DownloadInfo2 finishDownload : finishTasks) {
                if (isFinishedOrError(finishDownload)) {
                    finishedDownloads.put(finishDownload.getId(), finishDownload);
                }
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    static class NotificationItem {
        long id;
        int iconRes;
        String description;
        Intent clickIntent;
        Intent deleteIntent;
        boolean running;

        long currentBytes = 0;
        long totalBytes = 0;
        /**
         * Counts titles after the first two too; a repeat of the first title while fewer than two
         * are stored is not counted.
         */
        int count = 0;
        String[] titles = new String[2];
        String lastTitle = null;

        /**
         * Bytes are added before the duplicate check, so a repeated title still adds its progress;
         * adding "A", "a", "B", "C" stores "A" and "B" with count 3.
         */
        void addTitle(String in_title, long currentBytes, long totalBytes) {
            if (totalBytes > 0) {
                this.totalBytes += totalBytes;
                this.currentBytes += currentBytes;
            }

            if (count < 2) {
                if (count > 0 && titles[0].equalsIgnoreCase(in_title)) {
                    return;
                }
                titles[count] = in_title;
            }

            ++count;
        }
    }
}
