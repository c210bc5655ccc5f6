/*
 * Callback receiving a download record, an optional error and a status code for each monitored
 * event.
 */
package downloader.aidl;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Receives a task's monitor events. */
public interface DownloadEventListener {
    void onDownloadEvent(DownloadInfo info, BaseException ex, int status);
}
