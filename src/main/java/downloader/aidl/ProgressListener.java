package downloader.aidl;

/** Process-wide (status, id) callback. */
public interface ProgressListener {
    /**
     * Same argument order as ProcessAidlCallback: status first, then downloadId.
     */
    void onProgress(int status, int downloadId);
}
