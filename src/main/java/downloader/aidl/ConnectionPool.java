package downloader.aidl;

/** Connection handle of a running task. */
public interface ConnectionPool {
}
