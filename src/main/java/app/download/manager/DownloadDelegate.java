package app.download.manager;

import vendor.sdk.core.download.engine.constants.ListenerType;
import downloader.aidl.ConnectionPool;
import downloader.aidl.ProgressListener;
import downloader.aidl.DownloadCallbacks;
import downloader.aidl.DownloadSegment;
import downloader.aidl.ListenerWrapper;
import download.task.store.DownloadTaskHolder;

import android.app.Notification;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Delegate interface describing download operations.
 */
public interface DownloadDelegate {
    /**
     * Stop the download service running in the foreground, optionally removing its notification.
     */
    void stopForegroundNotification(boolean stopService, boolean removeNotification);

    /**
     * Whether the download service is alive (and, for the other process, bound).
     */
    boolean isRunning();

    /**
     * Store the download info in the task store.
     */
    void saveInfo(DownloadInfo downloadInfo);

    /**
     * Info of the task: stored record first, then the running task.
     */
    DownloadInfo getDownloadInfo(int downloadId);

    /**
     * Shut the delegate down.
     */
    void shutdown();

    /**
     * Hand the task to the download service, which queues it on the engine.
     */
    void tryDownload(DownloadTaskHolder task);

    /**
     * The task's DownloadCallbacks, or the engine-wide default.
     */
    DownloadCallbacks getOptions(int downloadId);

    /**
     * Whether the task store has been synced.
     */
    boolean isPaused();

    /**
     * The connection handle of the task.
     */
    ConnectionPool getConnection(int downloadId);

    /**
     * Run the download service in the foreground with the given notification.
     */
    void startForegroundNotification(int taskId, Notification notification);

    /**
     * Bytes downloaded so far, summed over the chunks of a multi-chunk task.
     */
    long getTotalBytes(int downloadId);

    /**
     * Remove the stored chunks of the task.
     */
    void deleteChunks(int downloadId);

    /**
     * Whether the download service runs in the foreground.
     */
    boolean isServiceForeground();

    /**
     * Store the download info; reports whether a record was already there.
     */
    boolean updateInfo(DownloadInfo info);

    /**
     * Resume the task: requeue it, or restart it when it is no longer running.
     */
    void resume(int downloadId);

    /**
     * Tell the process-wide progress listeners of the task's status.
     */
    void notifyStatusChanged(int downloadId, int status);

    /**
     * Whether the engine has been stopped.
     */
    boolean isStopped();

    /**
     * Whether the task is running or sits in the failed (canceled) map.
     */
    boolean isDownloading(int downloadId);

    /**
     * Stored chunks of the task.
     */
    List<DownloadChunk> getChunks(int downloadId);

    /**
     * Whether the task waits for a delayed retry.
     */
    boolean isWaitingForRetry(int downloadId);

    /**
     * Cancel the task and clear its download data, deleting the target file when asked.
     */
    void cancelDownload(int downloadId, boolean deleteFile);

    /**
     * Start the task through the download service; without one its monitor gets error 1003.
     */
    void startDownload(DownloadTaskHolder task);

    /**
     * Whether a worker is downloading the task.
     */
    boolean isWorkerRunning(int downloadId);

    /**
     * The task's event listener (install results and other named events).
     */
    DownloadSegment getSegment(int downloadId);

    /**
     * Add a listener of the given type to the task.
     */
    void dispatchTask(int downloadId,
                            int listenerHash,
                            ListenerWrapper listenerWrapper,
                            ListenerType executorType,
                            boolean addListenerToSameTask,
                            boolean isMainThread);

    /**
     * Current status of the task, 0 when unknown.
     * @return status code representing the task state.
     */
    int getStatus(int downloadId);

    /**
     * Clear the task's download data, deleting the target file when asked.
     */
    void clearDownloadData(int downloadId, boolean deleteFile);

    /**
     * Set the downloader's log level.
     */
    void setLogLevel(int logLevel);

    /**
     * Clear the data of a finished task whose file is gone; true when that was started.
     */
    boolean clearIfFileMissing(DownloadInfo downloadInfo);

    /**
     * Task id for a URL and save path.
     * @return the matching task identifier.
     */
    int generateTaskId(String path, String url);

    /**
     * Restart the failed tasks whose mime type is listed.
     */
    void restartFailedTasks(List<String> mimeTypes);

    /**
     * Stored infos of the given mime type that may be retried.
     * @return list of matching download tasks.
     */
    List<DownloadInfo> getRetryableInfos(String mimeType);

    /**
     * Record a byte limit for the task and schedule its restart alarm.
     */
    void updateMaxBytes(int downloadId, long maxBytes);

    /**
     * Tell the task store that the chunk list changed.
     */
    void onChunkListChanged(int downloadId, List<DownloadChunk> chunks);

    /**
     * Requeue downloading tasks of the listed mime types that wait for Wi-Fi.
     */
    void resumeWifiWaitingTasks(List<String> mimeTypes);

    /**
     * Whether the task runs in the other process (1) or not.
     * @return status code.
     */
    int getDownloadStatus(int downloadId);

    /**
     * Clear the task store.
     */
    void clearData();

    /**
     * Info of the task with this URL and save path.
     * @return resolved download information.
     */
    DownloadInfo getDownloadInfoByCacheKey(String path, String url);

    /**
     * Pause the task.
     */
    void pause(int downloadId);

    /**
     * Store one chunk.
     */
    void saveChunk(DownloadChunk downloadChunk);

    /**
     * Pause every task of the engine.
     */
    void pauseAll();

    /**
     * Update the downloaded bytes of a chunk.
     */
    void updateChunkBytes(int downloadId, int chunkIndex, long curBytes);

    /**
     * Remove all stored data of the task.
     */
    boolean removeTaskData(int downloadId);

    /**
     * Update the downloaded bytes of a sub-chunk.
     */
    void updateSubChunkBytes(int downloadId, int chunkIndex, int hostChunkIndex, long curBytes);

    /**
     * Infos of the given URL, stored or running.
     * @return list of matching download metadata.
     */
    List<DownloadInfo> findInfosByUrl(String url);

    /**
     * Stored infos of the given mime type that failed.
     * @return list of matching download metadata.
     */
    List<DownloadInfo> getFailedInfos(String mimeType);

    /**
     * Report a sub-chunk change to the task store.
     */
    void onSubChunkChanged(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex);

    /**
     * Requeue a running task.
     */
    void requeue(int downloadId);

    /**
     * Stored infos of the given mime type that finished.
     * @return list of matching download metadata.
     */
    List<DownloadInfo> getSucceededInfos(String mimeType);

    /**
     * Set the task's event listener.
     */
    void setSegment(int downloadId, DownloadSegment segment);

    /**
     * Remove a listener of the given type from the task.
     */
    void removeListener(int downloadId,
                             int listenerHash,
                             ListenerWrapper listenerWrapper,
                             ListenerType executorType,
                             boolean force);

    /**
     * Add a listener of the given type to the task, under the engine lock.
     */
    void attachListener(int downloadId,
                           int listenerHash,
                           ListenerWrapper listenerWrapper,
                           ListenerType executorType,
                           boolean addListenerToSameTask);

    /**
     * Restart a failed task.
     */
    void restart(int downloadId);

    /**
     * Running tasks of the given mime type.
     * @return list of download metadata entries.
     */
    List<DownloadInfo> getInfosByMimeType(String fileName);

    /**
     * Remove the stored info of the task.
     */
    boolean removeInfo(int downloadId);

    /**
     * Replace the stored chunks of the task.
     */
    void saveChunks(int downloadId, List<DownloadChunk> synchronizedBackupMap);

    /**
     * Record the task's local status flag.
     */
    void notifyDownloadStatus(int downloadId, boolean isRunning);

    /**
     * Add a process-wide progress listener.
     */
    void addListener(ProgressListener callback);
}
