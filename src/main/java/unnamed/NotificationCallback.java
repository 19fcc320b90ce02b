/*
 * Declares the four calls through which download state becomes notifications.
 */
package unnamed;

import java.util.Collection;

public interface NotificationCallback {
    void updateNotification(DownloadInfo2 info);
    void updateAll(Collection<DownloadInfo2> list);
    void cancelNotification(long id);
    void cancelAll();
}
