/*
 * Every download request enters through tryDownload, which startDownload simply forwards to. The
 * serviceAlive flag chooses the path: when false, the holder is queued and a bind is requested;
 * when true, it goes to the engine from DownloadEngine.getEngine() along with everything queued so
 * far. bindDownloadService and several lifecycle hooks are empty here, so subclasses supply the
 * real binding. mainHandler, serviceAlive, downloadScheduled and pendingTasks are shared across
 * callers.
 */
package app.download.manager;

import sdk.tools.text.builder.LogMessageBuilder;
import app.download.core.base.common.AndroidVersion;
import vendor.sdk.core.download.engine.logger.DownloadLogger;
import app.download.service.bridge.AbsDownloadEngine;
import download.task.store.DownloadTaskHolder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * Queues download tasks while the service is not alive and hands them to the engine once it is;
 * pendingTasks is keyed by each holder's getDownloadId().
 */
public abstract class BaseDownloadService implements ServiceContract {
    /**
     * Tag passed to every DownloadLogger call in this class.
     */
    public static final String TAG = "a";
    public final SparseArray<DownloadTaskHolder> pendingTasks = new SparseArray<>();
    public volatile boolean serviceAlive = false;
    /**
     * Set after the first bind request on the locked path, so later calls only reschedule
     * retryDownloadTask; nothing here resets it.
     */
    public volatile boolean downloadScheduled = false;
    public WeakReference<Service> serviceRef;
    public volatile boolean started;
    public volatile boolean foreground;
    /**
     * Bound to the main looper, so retryDownloadTask always runs on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override public void attachCallback(ServiceEvent ce) {}

    @Override
    public void tryDownload(DownloadTaskHolder downloadTaskHolder) {
        // A null holder is ignored without logging.
        if (downloadTaskHolder == null) {
            return;
        }

        if (!serviceAlive) {
            if (DownloadLogger.isLoggable()) {
                DownloadLogger.log(TAG, "tryDownload but service is not alive");
            }
            // 保存下来，等待Download Service启动之后再下载
            if (AndroidVersion.isAvailable(0x40000)) {
                // The lock spans queuing, binding and setting the flag, so two callers cannot both
                // see downloadScheduled false; pendTask locks the same monitor again, which Java
                // allows.
                synchronized (pendingTasks) {
                    pendTask(downloadTaskHolder);
                    if (!downloadScheduled) {
                        if (DownloadLogger.isLoggable()) {
                            DownloadLogger.log(TAG, "tryDownload: 1");
                        }
                        bindDownloadService(DownloadEngine.getContext(), null);
                        downloadScheduled = true;
                    } else {
                        // Removing before posting debounces a burst: five quick calls leave one
                        // retry, run 10 ms after the last.
                        mainHandler.removeCallbacks(retryDownloadTask);
                        mainHandler.postDelayed(retryDownloadTask, 10);
                    }
                }
            } else {
                // On this path every call made while not alive requests a new bind.
                pendTask(downloadTaskHolder);
                bindDownloadService(DownloadEngine.getContext(), null);
            }
        } else {
            // The cheap unlocked check skips the lock in the common case, and the locked recheck
            // guards against a concurrent removal. Dropping the queued entry means
            // resumePendingTasks will not enqueue a second holder with the same id.
            if (pendingTasks.get(downloadTaskHolder.getDownloadId()) != null) {
                synchronized (pendingTasks) {
                    if (pendingTasks.get(downloadTaskHolder.getDownloadId()) != null) {
                        pendingTasks.remove(downloadTaskHolder.getDownloadId());
                    }
                }
            }

            AbsDownloadEngine downloadEngine = DownloadEngine.getEngine();
            // With no engine, the holder is neither enqueued nor kept in pendingTasks.
            if (downloadEngine != null) {
                downloadEngine.enqueueTask(downloadTaskHolder);
            }
            resumePendingTasks();
        }
    }

    public Runnable retryDownloadTask = new Runnable() {
        @Override
        public void run() {
            if (DownloadLogger.isLoggable()) {
                DownloadLogger.log(TAG, "tryDownload: 2 try");
            }
            // Binds again only if the service is still not alive when the delayed run fires.
            if (!serviceAlive) {
                if (DownloadLogger.isLoggable()) {
                    DownloadLogger.log(TAG, "tryDownload: 2 error");
                }
                bindDownloadService(DownloadEngine.getContext(), null);
            }
        }
    };

    @Override
    public void startDownload(DownloadTaskHolder downloadTaskHolder) {
        tryDownload(downloadTaskHolder);
    }

    @Override
    public void setLogLevel(int logLevel) {
        // Static field, so the level applies to every DownloadLogger caller.
        DownloadLogger.logLevel = logLevel;
    }

    @Override
    public void onTaskFinished(DownloadTaskHolder downloadTaskHolder) {
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
    }

    @Override
    public void startService() {
        if (!serviceAlive) {
            if (DownloadLogger.isLoggable()) {
                DownloadLogger.log(TAG, "startService");
            }
            bindDownloadService(DownloadEngine.getContext(), null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        DownloadLogger.log(TAG, "onBind Abs");
        // A fresh plain Binder is returned per bind, exposing no methods of its own.
        return new Binder();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 绑定下载服务
     */
    public void bindDownloadService(Context context, ServiceConnection serviceConnection) {
    }

    /**
     * 正式开始下载，并将之前下载其的任务全部开始下载
     */
    public void resumePendingTasks() {
        DownloadLogger.log(TAG, LogMessageBuilder.create("resumePendingTask pendingTasks.size:").append(pendingTasks.size()).toString());
        //确保线程安全
        SparseArray<DownloadTaskHolder> sparseArray;
        synchronized (pendingTasks) {
            // Clone-then-clear under the lock lets enqueueing run without holding pendingTasks;
            // holders pended after this point wait for the next call.
            sparseArray = pendingTasks.clone();
            pendingTasks.clear();
        }
        AbsDownloadEngine downloadEngine = DownloadEngine.getEngine();
        // With no engine, the snapshot is discarded and the already-cleared holders are not
        // restored.
        if (downloadEngine != null) {
            for (int i = 0; i < sparseArray.size(); i++) {
                // Walks keys in ascending id order, not in the order the holders were queued.
                DownloadTaskHolder downloadTaskHolder = sparseArray.get(sparseArray.keyAt(i));
                if (downloadTaskHolder != null) {
                    downloadEngine.enqueueTask(downloadTaskHolder);
                }
            }
        }
    }

    /**
     * 将下载任务保存下来，等待Download Service启动之后再下载
     */
    public void pendTask(DownloadTaskHolder downloadTask) {
        DownloadLogger.log(TAG, LogMessageBuilder.create("pendDownloadTask pendingTasks.size:")
                .append(pendingTasks.size()).append(" downloadTask.getDownloadId():").append(downloadTask.getDownloadId()).toString());
        // The first holder for a key wins; a later holder with the same getDownloadId() is
        // ignored, not replaced.
        if (pendingTasks.get(downloadTask.getDownloadId()) == null) {
            // Locked recheck so two callers with the same id cannot both insert.
            synchronized (pendingTasks) {
                if (pendingTasks.get(downloadTask.getDownloadId()) == null) {
                    pendingTasks.put(downloadTask.getDownloadId(), downloadTask);
                }
            }
        }
        DownloadLogger.log(TAG, LogMessageBuilder.create("after pendDownloadTask pendingTasks.size:").append(pendingTasks.size()).toString());
    }
}
