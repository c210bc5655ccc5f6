/*
 * Adapter for ListenerWrapper whose callbacks all do nothing, so subclasses override only the
 * events they need. A success is forwarded to onDownloadFinished, which is also empty by default.
 */
package downloader.aidl;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Task listener with empty callbacks; a success is also reported as onDownloadFinished. */
public class BaseDownloadListener implements ListenerWrapper {
    @Override
    public void onPrepared(DownloadInfo downloadInfo) {
    }

    @Override
    public void onStarted(DownloadInfo downloadInfo) {
    }

    @Override
    public void onDownloading(DownloadInfo downloadInfo) {
    }

    @Override
    public void onPaused(DownloadInfo downloadInfo) {
    }

    @Override
    public void onFailed(DownloadInfo downloadInfo, BaseException baseException) {
    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
    }

    @Override
    public void onSucceeded(DownloadInfo downloadInfo) {
        // A subclass that overrides onSucceeded without calling super no longer receives
        // onDownloadFinished.
        onDownloadFinished(downloadInfo);
    }

    @Override
    public void onError(DownloadInfo downloadInfo, BaseException baseException) {
    }

    @Override
    public void onReady(DownloadInfo downloadInfo) {
    }

    @Override
    public void onRetryFailed(DownloadInfo downloadInfo, BaseException baseException) {
    }

    @Override
    public void onPending(DownloadInfo downloadInfo) {
    }

    /**
     * Hook for a finished task, reached only through onSucceeded.
     */
    public void onDownloadFinished(DownloadInfo downloadInfo) {
    }
}
