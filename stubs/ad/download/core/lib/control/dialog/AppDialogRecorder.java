package ad.download.core.lib.control.dialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the ad SDK's download library (not served): which ad a landing-page app dialog was shown for, by app info id. */
public class AppDialogRecorder {
    private static final AppDialogRecorder INSTANCE = new AppDialogRecorder();
    public final Map<Long, Long> adIds = new ConcurrentHashMap<>();
    public final Map<Long, String> packageNames = new ConcurrentHashMap<>();

    public static AppDialogRecorder getInstance() {
        return INSTANCE;
    }

    public void record(long appInfoId, long adId, String packageName) {
        adIds.put(appInfoId, adId);
        if (packageName != null) {
            packageNames.put(appInfoId, packageName);
        }
    }
}
