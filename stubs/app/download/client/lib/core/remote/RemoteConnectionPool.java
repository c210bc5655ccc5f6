package app.download.client.lib.core.remote;

import downloader.aidl.ConnectionPool;
import downloader.aidl.IDownloadHandler;

/** Stand-in for the download library's connection handle of the other process (not served). */
public class RemoteConnectionPool implements ConnectionPool {
    public final IDownloadHandler remote;

    public RemoteConnectionPool(IDownloadHandler remote) {
        this.remote = remote;
    }
}
