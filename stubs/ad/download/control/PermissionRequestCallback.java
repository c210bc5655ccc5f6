package ad.download.control;

import ad.download.core.api.base.listener.PermissionCallback;

/** Stand-in for the ad SDK's download library (not served): the answer of the delegate activity's permission request. */
public class PermissionRequestCallback implements PermissionCallback {
    public final DownloadHelper helper;
    public final StoragePermissionCallback storageCallback;

    public PermissionRequestCallback(DownloadHelper helper, StoragePermissionCallback storageCallback) {
        this.helper = helper;
        this.storageCallback = storageCallback;
    }

    @Override
    public void onGranted() {
        storageCallback.onGranted();
    }

    @Override
    public void onDenied(String permission) {
        storageCallback.onDenied(permission);
    }
}
