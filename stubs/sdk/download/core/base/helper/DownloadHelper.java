package sdk.download.core.base.helper;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

import downloader.aidl.ExtendedDownloadListener;
import downloader.aidl.ListenerWrapper;
import downloader.task.DownloadTaskSettings;
import vendor.sdk.core.download.engine.logger.DownloadLogger;

/**
 * Stand-in for the download library's listener helper (not served): turns a task status into the
 * matching listener callback.
 */
public final class DownloadHelper {

    /** Statuses of a task that is still on its way: pending, started, connected, downloading, retrying. */
    public static boolean isDownloadingStatus(int status) {
        return status == 1 || status == 2 || status == 3 || status == 4 || status == 5 || status == 8 || status == 7;
    }

    public static void notifyFailed(List<?> listeners, DownloadInfo info, BaseException e, int status) {
        if (listeners == null) return;
        for (Object listener : listeners) {
            if (listener instanceof ListenerWrapper) {
                ((ListenerWrapper) listener).onFailed(info, e);
            }
        }
    }

    public static void dispatchListeners(int status, SparseArray<ListenerWrapper> listeners, boolean send,
                                         DownloadInfo info, BaseException e) {
        if (!send || listeners == null) return;
        SparseArray<ListenerWrapper> copy;
        synchronized (listeners) {
            copy = listeners.clone();
        }
        for (int i = 0; i < copy.size(); i++) {
            ListenerWrapper l = copy.valueAt(i);
            if (l == null) continue;
            switch (status) {
                case 1: l.onPrepared(info); break;
                case 2: l.onStarted(info); break;
                case 3: l.onReady(info); break;
                case 4: l.onDownloading(info); break;
                case -5: l.onPending(info); break;
                case -2: l.onPaused(info); break;
                case -3: l.onSucceeded(info); break;
                case -4: l.onCanceled(info); break;
                case -1: l.onFailed(info, e); break;
                case -7: l.onError(info, e); break;
                case 7: l.onRetryFailed(info, e); break;
                case 11:
                    if (l instanceof ExtendedDownloadListener) ((ExtendedDownloadListener) l).onInstallStarted(info);
                    break;
                default:
                    break;
            }
        }
    }

    /** Logs a writer's read/write/sync costs when the task's monitor_rw setting asked for it. */
    public static void reportWrite(DownloadTaskSettings settings, DownloadInfo info, String url, String host,
                                   boolean canceled, boolean paused, BaseException error, long bytes, long nanos,
                                   boolean monitor, long readNanos, long writeNanos, long syncNanos) {
        if (!monitor) return;
        DownloadLogger.d("DownloadMonitor", "write url=" + url + " bytes=" + bytes + " costNs=" + nanos
                + " read=" + readNanos + " write=" + writeNanos + " sync=" + syncNanos
                + " canceled=" + canceled + " paused=" + paused + " error=" + error);
    }
}
