package ad.download.core.lib.control.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.download.core.adbase.model.local.NativeDownloadModel;

/** Stand-in for the ad SDK's download library (not served): the last package state seen for each started ad, by model id. */
public class InstallStateTracker {
    public static volatile InstallStateTracker instance;
    public final Map<Long, Integer> states = new ConcurrentHashMap<>();

    public void track(int versionCode, int state, NativeDownloadModel nativeModel) {
        if (nativeModel != null) {
            states.put(nativeModel.id, state);
        }
    }
}
