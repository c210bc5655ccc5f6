package ad.download.core.lib.control.dialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.download.core.lib.control.model.LpAppInfo;

/** Stand-in for the ad SDK's download library (not served): landing-page app infos already fetched, keyed "convertId_adId". */
public class AppInfoCache {
    private static final AppInfoCache INSTANCE = new AppInfoCache();
    public final Map<String, LpAppInfo> infos = new ConcurrentHashMap<>();

    public static AppInfoCache getInstance() {
        return INSTANCE;
    }

    public LpAppInfo get(long convertId, long adId) {
        return infos.get(convertId + "_" + adId);
    }
}
