package downloader.aidl;

/** Task-level hook kept on a DownloadTaskHolder. */
public interface TaskListener {
}
