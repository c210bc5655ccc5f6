package downloader.aidl;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Listener of one download task; the engine calls it on the main thread or the caller's thread
 * as the task's status changes.
 */
public interface ListenerWrapper {
    /**
     * Every callback must be implemented. Extend BaseDownloadListener to get empty bodies.
     */
    void onPrepared(DownloadInfo downloadInfo);

    void onStarted(DownloadInfo downloadInfo);

    void onDownloading(DownloadInfo downloadInfo);

    void onPaused(DownloadInfo downloadInfo);

    void onFailed(DownloadInfo downloadInfo, BaseException baseException);

    void onCanceled(DownloadInfo downloadInfo);

    /**
     * In BaseDownloadListener this also calls onDownloadFinished.
     */
    void onSucceeded(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo, BaseException baseException);

    void onReady(DownloadInfo downloadInfo);

    void onRetryFailed(DownloadInfo downloadInfo, BaseException baseException);

    void onPending(DownloadInfo downloadInfo);
}
