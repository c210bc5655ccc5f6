/*
 * Declares two no-argument calls, start and stop, left to implementers.
 */
package downloader.aidl;

public interface DownloadLifecycle {
    void start();

    void stop();
}
