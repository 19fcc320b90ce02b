package unnamed;

import java.util.Collection;

/**
 * Receiver of download state changes that keeps system notifications in step.
 */
public interface NotificationCallback {
    void updateNotification(DownloadInfo info);
    void updateAll(Collection<DownloadInfo> list);
    void cancelNotification(long id);
    void cancelAll();
}
