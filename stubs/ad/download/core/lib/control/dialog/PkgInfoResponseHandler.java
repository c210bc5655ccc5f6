package ad.download.core.lib.control.dialog;

import ad.download.core.lib.util.ChainTask;

/**
 * Stand-in for the ad SDK's download library (not served): last step of the pkg_info chain: shows the dialog when the app info for the ad is
 * known. No request is sent by the stand-in.
 */
public class PkgInfoResponseHandler implements ChainTask.Step<String> {
    public final LpDialogManager dialogManager;
    public final long convertId;
    public final long adId;

    public PkgInfoResponseHandler(LpDialogManager dialogManager, long convertId, long adId) {
        this.dialogManager = dialogManager;
        this.convertId = convertId;
        this.adId = adId;
    }

    @Override
    public Object run(String url) {
        dialogManager.showIfCached(convertId, adId);
        return url;
    }
}
