package ad.download.core.api.base.listener;

/** Stand-in for the ad SDK's download library (not served): the answer to a permission request. */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
