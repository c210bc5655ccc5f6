package downloader.aidl;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Event listener of one task (install results and other named events). */
public interface DownloadSegment {
    /**
     * Same three methods as IDownloadSettings, but without RemoteException.
     */
    void onEvent(int event, DownloadInfo downloadInfo, String name, String extra);

    boolean check(boolean value);

    String getValue();
}
