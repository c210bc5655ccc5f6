package ad.download.core.lib;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.download.core.adbase.model.local.NativeDownloadModel;
import downloader.aidl.BaseDownloadListener;

/** Stand-in for the ad SDK's download library (not served): small helpers of the ad download flow. */
public class DownloadHelpers {

    /** Reminds the user to continue a paused download after a delay; keeps the due time per ad. */
    public static class ContinueReminder {
        public final Map<Long, Long> dueTimes = new ConcurrentHashMap<>();

        public void remind(NativeDownloadModel nativeModel, int delaySecs) {
            dueTimes.put(nativeModel.id, System.currentTimeMillis() + delaySecs * 1000L);
        }

        public static class Holder {
            public static final ContinueReminder INSTANCE = new ContinueReminder();
        }
    }

    /** Told before a task's data is removed. */
    public interface DeleteListener {
        void onDelete(DownloadInfo info);
    }

    /** Added to tasks whose save path was redirected because none was given. */
    public static class SavePathRedirectListener extends BaseDownloadListener {
    }
}
