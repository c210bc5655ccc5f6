package downloader.aidl;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Per-task checks the engine asks its caller about. */
public interface DownloadCallbacks {
    /**
     * ChunkListenerBase declares these same three checks in Binder form.
     */
    boolean isAccepted(DownloadInfo info);

    boolean isHandled(DownloadInfo info);

    boolean isAllowed(DownloadInfo info);
}
