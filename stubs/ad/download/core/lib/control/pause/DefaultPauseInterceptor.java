package ad.download.core.lib.control.pause;

import ad.download.core.adbase.model.local.NativeDownloadModel;

/** Stand-in for the ad SDK's download library (not served): the built-in interceptor; without a confirm dialog it lets every pause through. */
public class DefaultPauseInterceptor implements PauseInterceptor {
    @Override
    public boolean intercept(NativeDownloadModel nativeModel, int status, PauseCallback callback) {
        return false;
    }
}
