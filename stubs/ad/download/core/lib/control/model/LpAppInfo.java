package ad.download.core.lib.control.model;

/** Stand-in for the ad SDK's download library (not served): the app a landing page offers, as the pkg_info service describes it. */
public class LpAppInfo {
    public final long id;
    public final String packageName;

    public LpAppInfo(long id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public long getId() {
        return id;
    }
}
