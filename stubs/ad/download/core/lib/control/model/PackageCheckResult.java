package ad.download.core.lib.control.model;

/** Stand-in for the ad SDK's download library (not served): whether an app's package is on the device (state 1) and in which version. */
public class PackageCheckResult {
    public final int state;
    public final int installedVersionCode;

    public PackageCheckResult(int state, int installedVersionCode) {
        this.state = state;
        this.installedVersionCode = installedVersionCode;
    }

    public boolean isInstalled() {
        return state == 1;
    }
}
