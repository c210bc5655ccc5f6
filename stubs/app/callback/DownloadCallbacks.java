package app.callback;

/** Stand-in for the ad library's host callbacks (not served). */
public interface DownloadCallbacks {
    interface InstallCallback {
        void onInstallResult(int downloadId, int result);
    }
}
