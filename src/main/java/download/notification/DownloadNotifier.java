/*
 * Base for a download's notification state: id, title, status, progress bytes and error code.
 * Subclasses build the notification in onStatusChanged. updateStatus filters out repeated
 * statuses. postNotification sends a built notification to DownloadNotificationService by intent,
 * throttling status 4 posts per id through the shared DownloadNotifierRegistry. bindInfo takes the
 * id and title from a DownloadInfo.
 */
package download.notification;

import app.download.manager.DownloadEngine;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

public abstract class DownloadNotifier {

    public String title;
    public Notification notification;
    /**
     * An id of 0 means unbound, and postNotification sends nothing for it.
     */
    public int notificationId;

    public int status = 0;

    public boolean isVisible;
    public long curBytes;

    public long totalBytes;

    public int errorCode;

    public long lastPostTime;

    public DownloadNotifier(int id, String title) {
        this.notificationId = id;
        this.title = title;
    }

    public abstract void onStatusChanged(BaseException e, boolean colorful);

    public void updateStatus(int status, BaseException e, boolean needSendNotify, boolean force) {
        // force lets a caller re-run onStatusChanged for the current status.
        if (!force && this.status == status) {
            return;
        }
        this.status = status;
        // needSendNotify is passed through as the hook's colorful argument.
        onStatusChanged(e, needSendNotify);
    }

    public void postNotification(Notification notification) {
        if (this.notificationId == 0 || notification == null) return;

        DownloadNotifierRegistry registry = DownloadNotifierRegistry.getInstance();
        final int id = this.notificationId;
        // status is read once, so the throttle check and the intent extra use the same value.
        final int status = this.status;

        final Context context = DownloadEngine.getContext();
        if (context == null || id == 0) return;

        // 下载中的通知限制发送频率
        if (status == 4) {
            synchronized (registry.lastPostTimes) {
                // The map is shared by all notifiers, so the last post time is kept per id, not
                // per object.
                final Long lastTimeObj = registry.lastPostTimes.get(id);

                final long now = System.currentTimeMillis();
                // Math.abs also rejects a post when the clock has moved back by less than a
                // second. For example, a post at 10000 ms stores 10000; one at 10600 is dropped
                // without updating the map; one at 11000 is sent and stores 11000.
                if (lastTimeObj != null && Math.abs(now - lastTimeObj) < 1000L) {
                    return;
                }
                registry.lastPostTimes.put(id, now);
            }
        }

        try {
            Intent intent = new Intent(context, DownloadNotificationService.class);
            intent.setAction("android.ss.intent.action.DOWNLOAD_NOTIFICATION_NOTIFY");
            intent.putExtra("DOWNLOAD_NOTIFICATION_EXTRA_STATUS", status);
            intent.putExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA_ID", id);
            // The service receives status, id and notification as extras; a failure to start it is
            // only printed.
            intent.putExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA", notification);
            context.startService(intent);
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    public void bindInfo(DownloadInfo info) {
        if (info == null) return;
        // Replaces the constructor's id and title, so a notifier can be rebound to another
        // download.
        this.notificationId = info.getHashId();
        this.title = info.title;
    }

}
