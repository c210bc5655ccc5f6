package ad.download.core.api.base.model;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Stand-in for the ad SDK's download library (not served): told when a download waits in the queue (status 11). */
public interface PendingStatusListener {
    void onPending(DownloadInfo info);
}
