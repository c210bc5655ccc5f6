package ad.download.control;

/** Stand-in for the ad SDK's download library (not served): a click whose status event waits for the first progress update. */
public class PendingClickCallback implements DownloadHelper.ClickCallback {
    public final DownloadHelper helper;

    public PendingClickCallback(DownloadHelper helper) {
        this.helper = helper;
    }
}
