package ad.download.control;

import ad.download.core.api.base.listener.PermissionCallback;

/** Stand-in for the ad SDK's download library (not served): passes the storage permission answer on to the start callback. */
public class StoragePermissionCallback implements PermissionCallback {
    public final DownloadHelper helper;
    public final PermissionCallback callback;

    public StoragePermissionCallback(DownloadHelper helper, PermissionCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        callback.onGranted();
    }

    @Override
    public void onDenied(String permission) {
        callback.onDenied(permission);
    }
}
