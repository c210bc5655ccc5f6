package ad.download.core.lib;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ad SDK's download library (not served): owner of the main-thread handler ad download work is posted to. */
public class DownloadDispatcher {
    private static volatile DownloadDispatcher instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadDispatcher getInstance() {
        if (instance == null) {
            synchronized (DownloadDispatcher.class) {
                if (instance == null) {
                    instance = new DownloadDispatcher();
                }
            }
        }
        return instance;
    }
}
