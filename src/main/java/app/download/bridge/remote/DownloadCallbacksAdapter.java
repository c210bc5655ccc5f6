/*
 * Exposes a DownloadCallbacks as a binder stub. Each of the three per-info queries is forwarded
 * straight to it, and its answer is returned unchanged.
 */
package app.download.bridge.remote;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import downloader.aidl.ChunkListenerBase;
import downloader.aidl.DownloadCallbacks;

/** Hands a task's DownloadCallbacks across the binder; reverse of RemoteTaskProxy. */
public final class DownloadCallbacksAdapter extends ChunkListenerBase.Stub {
    /**
     * Used without a null check or locking, so it must be non-null when the stub is called.
     */
    public final DownloadCallbacks target;

    public DownloadCallbacksAdapter(DownloadCallbacks target) {
        this.target = target;
    }

    @Override
    public boolean isAccepted(DownloadInfo info) {
        return target.isAccepted(info);
    }

    @Override
    public boolean isHandled(DownloadInfo info) {
        return target.isHandled(info);
    }

    @Override
    public boolean isAllowed(DownloadInfo info) {
        return target.isAllowed(info);
    }
}
