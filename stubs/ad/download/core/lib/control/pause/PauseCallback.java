package ad.download.core.lib.control.pause;

import ad.download.core.adbase.model.local.NativeDownloadModel;

/** Stand-in for the ad SDK's download library (not served): goes on with a pause click once no interceptor holds it. */
public interface PauseCallback {
    void proceed(NativeDownloadModel nativeModel);
}
