/*
 * Builds and posts the system notification for one download whenever its status changes, using the
 * status, title, byte counts and notification fields kept by DownloadNotifier. Each call starts
 * over: it records the error code, gets a builder (with a channel on API 26 and later), picks the
 * icon and text by status, then adds an optional progress bar. The built notification is stored in
 * notification before it is posted.
 */
package app.download.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ss.android.socialbase.downloader.exception.BaseException;

import download.notification.DownloadNotifier;

/**
 * Notification of an app download: progress while downloading, then finished, failed, paused,
 * canceled or installing. Progress reads curBytes against totalBytes.
 */
public class InstallNotifier extends DownloadNotifier {
    /**
     * Created at low importance, so updates from this channel make no sound.
     */
    public static final String CHANNEL_ID = "download_channel";
    public final Context context;
    public final String packageName;
    public final String versionName;
    public final String appId;

    public InstallNotifier(Context context, int downloadId, String appName, String packageName, String versionName, String appId) {
        super(downloadId, appName);
        this.context = context;
        this.packageName = packageName;
        this.versionName = versionName;
        this.appId = appId;
    }

    @Override
    public void onStatusChanged(BaseException e, boolean showProgress) {
        // Without a context no builder or manager can be made, so the status change is dropped
        // without posting anything.
        if (context == null) {
            return;
        }
        errorCode = e != null ? e.getErrorCode() : 0;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is looked up first, so it is created only on the first call that finds
            // it missing.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String text;
        int icon = android.R.drawable.stat_sys_download;
        // Status codes 1 and 4 both read as downloading. Any status not listed gets empty text and
        // keeps the download icon.
        switch (status) {
            case 1:
            case 4:
                text = "Downloading";
                break;
            case 2:
                text = "Paused";
                break;
            case -3:
                text = "Download finished";
                icon = android.R.drawable.stat_sys_download_done;
                break;
            case -2:
                text = "Canceled";
                icon = android.R.drawable.stat_sys_download_done;
                break;
            case -1:
                text = "Download failed";
                icon = android.R.drawable.stat_notify_error;
                break;
            case 11:
                text = "Installing";
                break;
            default:
                text = "";
                break;
        }
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setOnlyAlertOnce(true);
        // The bar shows for statuses 1 and 4 even when the caller passes showProgress as false.
        if (showProgress || status == 1 || status == 4) {
            // With a known size the bar runs from 0 to 100, so curBytes 3000 of totalBytes 12000
            // gives 25. With totalBytes of 0 or less the maximum is 0 and the bar is
            // indeterminate.
            int max = totalBytes > 0 ? 100 : 0;
            int progress = totalBytes > 0 ? (int) (curBytes * 100 / totalBytes) : 0;
            builder.setProgress(max, progress, totalBytes <= 0);
        }
        // The result is kept in the field before posting, so the base class holds the last
        // notification built.
        notification = builder.build();
        postNotification(notification);
    }
}
