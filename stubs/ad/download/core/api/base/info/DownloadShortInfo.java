package ad.download.core.api.base.info;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Stand-in for the ad SDK's download library (not served): the few values of a download record that status listeners get. */
public class DownloadShortInfo {
    public int id;
    public int status;
    public long currentBytes;
    public long totalBytes;
    public String fileName;

    public void updateFrom(DownloadInfo info) {
        id = info.getHashId();
        status = info.getStatus();
        currentBytes = info.getCurBytes();
        totalBytes = info.totalBytes;
        fileName = info.name;
    }
}
