package app.download.bridge.remote;

import downloader.aidl.IDownloadHandler;
import downloader.aidl.ConnectionPool;

/** Hands a task's ConnectionPool across the binder as a IDownloadHandler. */
public final class ConnectionPoolHandler extends IDownloadHandler.Stub {
    /**
     * This class declares no methods, so the pool is only held.
     */
    public final ConnectionPool target;

    public ConnectionPoolHandler(ConnectionPool target) {
        this.target = target;
    }
}
