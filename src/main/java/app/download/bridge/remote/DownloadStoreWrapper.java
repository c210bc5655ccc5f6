package app.download.bridge.remote;

import app.download.bridge.aidl.DownloadStoreView;
import downloader.aidl.DownloadStore;

/** Hands a task's DownloadStore across the binder as a DownloadStoreView. */
public final class DownloadStoreWrapper extends DownloadStoreView.Stub {
    /**
     * This class declares no methods of its own, so the store is only held.
     */
    public final DownloadStore target;

    public DownloadStoreWrapper(DownloadStore target) {
        this.target = target;
    }
}
