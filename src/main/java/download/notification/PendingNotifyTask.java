/*
 * A runnable that posts the notification queued for one id in DownloadNotificationService. Lookup
 * and removal happen together under the service's pendingNotifications lock, so each queued
 * notification is posted by at most one task, and a task that finds nothing does nothing.
 */
package download.notification;

import android.app.Notification;
import android.app.NotificationManager;

import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

public class PendingNotifyTask implements Runnable {

    public final DownloadNotificationService notificationService;
    public final NotificationManager notificationManager;
    public final int notificationId;

    public PendingNotifyTask(DownloadNotificationService notificationService, NotificationManager notificationManager, int notificationId) {
        this.notificationService = notificationService;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        Notification notification = null;

        final DownloadNotificationService service = this.notificationService;
        synchronized (service.pendingNotifications) {
            notification = service.pendingNotifications.get(notificationId);
            // After this removal, a notification queued again for this id needs another task to be
            // posted.
            service.pendingNotifications.remove(notificationId);
        }
        if (notification != null) {
            // notify is called outside the lock, so the lock is not held while the notification is
            // posted.
            service.notify(this.notificationManager, notificationId, notification);
        }
    }
}
