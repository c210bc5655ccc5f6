package app.download.bridge.remote;

import app.download.bridge.aidl.NetworkHandlerView;
import downloader.aidl.NetworkHandler;

/** Hands a task's NetworkHandler across the binder as a NetworkHandlerView. */
public final class NetworkHandlerWrapper extends NetworkHandlerView.Stub {
    /**
     * Only held, since this class declares no methods of its own.
     */
    public final NetworkHandler target;

    public NetworkHandlerWrapper(NetworkHandler target) {
        this.target = target;
    }
}
