package ad.download.core.api.base.listener;

/** Stand-in for the ad SDK's download library (not served): the host's global download action listener (type only). */
public interface DownloadActionListener {
}
