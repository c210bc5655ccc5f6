package vendor.sdk.core.download.monitor;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import downloader.aidl.DownloadError;
import vendor.sdk.core.download.engine.logger.DownloadLogger;

/** Stand-in for the download library's monitor reporter (not served): logs the reported error. */
public final class MonitorHelper {
    public static void reportError(DownloadError monitor, DownloadInfo info, BaseException e, int status) {
        if (e == null) {
            return;
        }
        DownloadLogger.error("DownloadMonitor", "id=" + (info == null ? 0 : info.getHashId()) + " status=" + status
                + " code=" + e.getErrorCode() + " " + e.getErrorMessage());
    }
}
