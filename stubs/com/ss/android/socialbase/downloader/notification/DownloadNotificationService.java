package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import download.notification.PendingNotifyTask;

/**
 * Stand-in for the download library's notification service (not served): a notify request is kept
 * as pending and posted through the NotificationManager by a deferred PendingNotifyTask.
 */
public class DownloadNotificationService extends Service {
    public final SparseArray<Notification> pendingNotifications = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "android.ss.intent.action.DOWNLOAD_NOTIFICATION_NOTIFY".equals(intent.getAction())) {
            int id = intent.getIntExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA_ID", 0);
            Notification notification = intent.getParcelableExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA");
            if (id != 0 && notification != null) {
                synchronized (pendingNotifications) {
                    pendingNotifications.put(id, notification);
                }
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                handler.post(new PendingNotifyTask(this, manager, id));
            }
        }
        return START_NOT_STICKY;
    }

    public void notify(NotificationManager manager, int id, Notification notification) {
        if (manager != null) {
            manager.notify(id, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
