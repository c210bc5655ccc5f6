package downloader.aidl;

/** Task-level hook kept on a DownloadTaskHolder (its info builder). */
public interface ResultListener {
}
