/*
 * Delivers status -4 with a null error to two listener sets, on whichever thread runs it. The
 * third argument to dispatchListeners gates delivery: it is fixed at true for the main set and
 * comes from the info for the notification set.
 */
package app.download.service.bridge;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import downloader.aidl.ListenerWrapper;
import sdk.download.core.base.helper.DownloadHelper;

/** Tells a canceled task's main listeners, and its notification listeners when notifications show. */
public class NotifyRunnable implements Runnable {
    public final AbsDownloadEngine engine;
    public final SparseArray<ListenerWrapper> mainListeners;
    public final DownloadInfo info;
    public final SparseArray<ListenerWrapper> notificationListeners;

    public NotifyRunnable(AbsDownloadEngine engine, SparseArray<ListenerWrapper> mainListeners, DownloadInfo info,
                          SparseArray<ListenerWrapper> notificationListeners) {
        this.engine = engine;
        this.mainListeners = mainListeners;
        this.info = info;
        this.notificationListeners = notificationListeners;
    }

    @Override
    public void run() {
        DownloadHelper.dispatchListeners(-4, mainListeners, true, info, null);
        // A null info yields false here, so the notification listeners are skipped instead of
        // canShowNotification being called on null.
        DownloadHelper.dispatchListeners(-4, notificationListeners, info != null && info.canShowNotification(), info, null);
    }
}
