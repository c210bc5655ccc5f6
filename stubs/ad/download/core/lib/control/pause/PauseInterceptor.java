package ad.download.core.lib.control.pause;

import ad.download.core.adbase.model.local.NativeDownloadModel;

/** Stand-in for the ad SDK's download library (not served): may take over a pause click; true means it will call proceed itself. */
public interface PauseInterceptor {
    boolean intercept(NativeDownloadModel nativeModel, int status, PauseCallback callback);
}
