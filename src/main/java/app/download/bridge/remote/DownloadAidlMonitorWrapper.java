package app.download.bridge.remote;

import downloader.aidl.DownloadAidlMonitor;
import downloader.aidl.DownloadError;

/** Hands a task's monitor (DownloadError) across the binder; it keeps the tag set on it. */
public final class DownloadAidlMonitorWrapper extends DownloadAidlMonitor.MonitorStub {
    public final DownloadError target;
    /**
     * Volatile because binder calls may arrive on different threads. The tag is kept here and not
     * passed to target.
     */
    public volatile String tag;

    public DownloadAidlMonitorWrapper(DownloadError target) {
        this.target = target;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int[] getStatusCodes() {
        // Always an empty array, never null.
        return new int[0];
    }
}
