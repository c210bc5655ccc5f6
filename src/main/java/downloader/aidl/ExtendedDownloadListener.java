package downloader.aidl;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A task listener that also takes extended events and the install start. */
public interface ExtendedDownloadListener extends ListenerWrapper {
    /**
     * Both extra events default to no-ops, so implementers override only the ones they need.
     */
    default void onExtendedEvent(DownloadInfo downloadInfo) {
    }

    default void onInstallStarted(DownloadInfo downloadInfo) {
    }
}
