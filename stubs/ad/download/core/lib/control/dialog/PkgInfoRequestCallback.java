package ad.download.core.lib.control.dialog;

import ad.download.core.lib.util.ChainTask;

/** Stand-in for the ad SDK's download library (not served): first step of the pkg_info chain: passes its input on. */
public class PkgInfoRequestCallback implements ChainTask.Step<Object> {
    public final LpDialogManager dialogManager;
    public final long convertId;
    public final long adId;

    public PkgInfoRequestCallback(LpDialogManager dialogManager, long convertId, long adId) {
        this.dialogManager = dialogManager;
        this.convertId = convertId;
        this.adId = adId;
    }

    @Override
    public Object run(Object input) {
        return input;
    }
}
