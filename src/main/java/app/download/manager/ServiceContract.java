package app.download.manager;

import download.task.store.DownloadTaskHolder;

import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.downloader.DownloadService;

/**
 * Contract for download service implementations.
 *
 * @param <T> concrete download service type bound to the implementation.
 */
public interface ServiceContract<T extends DownloadService> {

    /**
     * Forwarded from the service's start command with the same arguments.
     */
    void onStartCommand(Intent intent, int flags, int startId);

    /**
     * Attaches a service event callback; the base implementation ignores it.
     */
    void attachCallback(ServiceEvent event);

    /**
     * Passes a task holder to the implementation.
     *
     * @param taskHolder holder of the task.
     */
    void onTaskFinished(DownloadTaskHolder taskHolder);

    /**
     * Dispatch or enqueue a download task to be processed by the implementation.
     *
     * @param taskHolder holder describing the download action.
     */
    void tryDownload(DownloadTaskHolder taskHolder);

    void startDownload(DownloadTaskHolder taskHolder);

    /**
     * Returns the binder for the given bind intent.
     */
    IBinder onBind(Intent intent);

    /**
     * Configure the log level used by the underlying implementation.
     *
     * @param level log level.
     */
    void setLogLevel(int level);

    void onDestroy();

    /**
     * Binds the service if it is not already alive; the base class skips the bind when it is.
     */
    void startService();
}
