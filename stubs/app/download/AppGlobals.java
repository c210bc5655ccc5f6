package app.download;

import app.callback.DownloadCallbacks;

/** Stand-in for the ad library's globals (not served): the host's install callback, null until set. */
public final class AppGlobals {
    private static final AppGlobals INSTANCE = new AppGlobals();
    public volatile DownloadCallbacks.InstallCallback installCallback;

    public static AppGlobals getInstance() {
        return INSTANCE;
    }
}
