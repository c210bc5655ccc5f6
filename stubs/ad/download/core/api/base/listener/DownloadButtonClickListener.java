package ad.download.core.api.base.listener;

/** Stand-in for the ad SDK's download library (not served): the host handles a download-button click first. */
public interface DownloadButtonClickListener {
    void handleClick(boolean fromButton);
}
