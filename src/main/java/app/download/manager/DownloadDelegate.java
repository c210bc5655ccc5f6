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
     * Apply network state changes.
     *
     * @param isConnected whether the network is currently connected.
     * @param isWifi      whether the connection originates from Wi-Fi.
     */
    void stopForegroundNotification(boolean isConnected, boolean isWifi);

    /**
     * Determine whether the delegate is currently active.
     */
    boolean isRunning();

    /**
     * Persist the latest information for the download.
     */
    void saveInfo(DownloadInfo downloadInfo);

    /**
     * Load stored download metadata.
     */
    DownloadInfo getDownloadInfo(int downloadId);

    /**
     * Start the service.
     */
    void shutdown();

    /**
     * Dispatch the download task to the underlying service.
     */
    void tryDownload(DownloadTaskHolder task);

    /**
     * Retrieve the callback listener for the download.
     */
    DownloadCallbacks getOptions(int downloadId);

    /**
     * Check whether the delegate is paused.
     */
    boolean isPaused();

    /**
     * Get the connection pool used for the download.
     */
    ConnectionPool getConnection(int downloadId);

    /**
     * Show a notification for the given task.
     */
    void startForegroundNotification(int taskId, Notification notification);

    /**
     * Get the downloaded byte count.
     */
    long getTotalBytes(int downloadId);

    /**
     * Reset the downloaded progress of a task.
     */
    void deleteChunks(int downloadId);

    /**
     * Check whether the task can be cancelled.
     */
    boolean isCancelable();

    /**
     * Check whether the given info is considered valid.
     */
    boolean updateInfo(DownloadInfo info);

    /**
     * Restore the task state.
     */
    void resume(int downloadId);

    /**
     * Update the task state.
     */
    void notifyStatusChanged(int downloadId, int status);

    /**
     * Determine whether the delegate was stopped.
     */
    boolean isStopped();

    /**
     * Check if the task is waiting to be dispatched.
     */
    boolean isDownloading(int downloadId);

    /**
     * Find stored chunks for the download.
     */
    List<DownloadChunk> getChunks(int downloadId);

    /**
     * Check whether the download succeeded.
     */
    boolean hasErrorTask(int downloadId);

    /**
     * Set a flag on the task.
     */
    void cancelDownload(int downloadId, boolean flag);

    /**
     * Enqueue a task for download if possible.
     */
    void startDownload(DownloadTaskHolder task);

    /**
     * Check whether the task is active.
     */
    boolean isTaskReady(int downloadId);

    /**
     * Retrieve the segment of the download.
     */
    DownloadSegment getSegment(int downloadId);

    /**
     * Start a task with the given flags.
     *
     * @param downloadId identifier of the task to start.
     * @param flags integer flags controlling the start behavior.
     * @param listenerWrapper listener wrapper bound to this task.
     * @param executorType executor type assigned to the task.
     * @param force force flag.
     * @param skipQueued whether the start can skip queued state.
     */
    void dispatchTask(int downloadId,
                            int flags,
                            ListenerWrapper listenerWrapper,
                            ListenerType executorType,
                            boolean force,
                            boolean skipQueued);

    /**
     * Retrieve the task status.
     *
     * @param downloadId identifier of the download task.
     * @return status code representing the task state.
     */
    int getStatus(int downloadId);

    /**
     * Mark the task as paused or resumed.
     *
     * @param downloadId identifier of the download task.
     * @param paused {@code true} to pause, {@code false} to resume.
     */
    void pauseTask(int downloadId, boolean paused);

    /**
     * Remove the task metadata.
     *
     * @param downloadId identifier of the download task.
     */
    void setLogLevel(int downloadId);

    /**
     * Determine whether the download can be resumed.
     *
     * @param downloadInfo download metadata to evaluate.
     */
    boolean tryRecoverTask(DownloadInfo downloadInfo);

    /**
     * Retrieve a task identifier for the supplied path and URL.
     *
     * @param path local save directory.
     * @param url download URL.
     * @return the matching task identifier.
     */
    int generateTaskId(String path, String url);

    /**
     * Cancel tasks referenced by the provided tags.
     *
     * @param notificationTags tags of the tasks.
     */
    void pauseTasksByUrl(List<String> notificationTags);

    /**
     * Retrieve download metadata that matches the supplied tag.
     *
     * @param title target tag.
     * @return list of matching download tasks.
     */
    List<DownloadInfo> getInfosByTag(String title);

    /**
     * Update the total byte count.
     *
     * @param downloadId identifier of the download task.
     * @param totalBytes total byte size of the download.
     */
    void updateDownloadedBytes(int downloadId, long totalBytes);

    /**
     * Update the chunk list of the download.
     */
    void updateChunks(int downloadId, List<DownloadChunk> chunks);

    /**
     * Remove tasks referenced by the provided tags.
     *
     * @param cancellationTags tags of the tasks.
     */
    void resumeTasksByName(List<String> cancellationTags);

    /**
     * Retrieve the persisted status for the task.
     *
     * @param downloadId identifier of the download task.
     * @return status code.
     */
    int getSpeedLimit(int downloadId);

    /**
     * Clears all state the delegate keeps.
     */
    void startService();

    /**
     * Look up download metadata based on a combination of path and URL.
     *
     * @param path directory used when the task was queued.
     * @param url resource URL attached to the task.
     * @return resolved download information.
     */
    DownloadInfo getDownloadInfoByCacheKey(String path, String url);

    /**
     * Cancel the task.
     *
     * @param downloadId identifier of the download task.
     */
    void removeTaskFromCache(int downloadId);

    /**
     * Store chunk information for the task.
     *
     * @param downloadChunk chunk metadata to store.
     */
    void saveSegment(DownloadChunk downloadChunk);

    /**
     * Stop the delegate.
     */
    void clearAll();

    /**
     * Update the byte offset for a chunk.
     *
     * @param downloadId identifier of the download task.
     * @param chunkId chunk identifier.
     * @param offset new byte offset.
     */
    void updateSegment(int downloadId, int chunkId, long offset);

    /**
     * Determines whether chunk metadata exists for the download.
     *
     * @param downloadId identifier of the download task.
     */
    boolean hasSegments(int downloadId);

    /**
     * Update the length of a chunk.
     *
     * @param downloadId identifier of the download task.
     * @param chunkId chunk identifier.
     * @param backupIndex index of the backup chunk to update.
     * @param length new chunk length expressed in bytes.
     */
    void updateChunk(int downloadId, int chunkId, int backupIndex, long length);

    /**
     * Enumerate metadata that references the provided URL.
     *
     * @param url target URL.
     * @return list of matching download metadata.
     */
    List<DownloadInfo> findInfosByKey(String url);

    /**
     * Resolve downloads of the provided file path.
     *
     * @param canonicalPath path of the download target.
     * @return list of matching download metadata.
     */
    List<DownloadInfo> getInfosByFilter(String canonicalPath);

    /**
     * Update the state of a chunk.
     *
     * @param downloadId identifier of the download task.
     * @param chunkId chunk identifier.
     * @param backupIndex index of the backup chunk to update.
     * @param state new state value.
     */
    void updateChunkRange(int downloadId, int chunkId, int backupIndex, int state);

    /**
     * Remove all segments associated with the download.
     *
     * @param downloadId identifier of the download task.
     */
    void markPending(int downloadId);

    /**
     * Retrieve metadata that matches the supplied directory.
     *
     * @param dir directory path.
     * @return list of matching download metadata.
     */
    List<DownloadInfo> getInfosByUrl(String dir);

    /**
     * Set the segment of the download.
     *
     * @param downloadId identifier of the download task.
     * @param segment segment associated with the download.
     */
    void setConnection(int downloadId, DownloadSegment segment);

    /**
     * Dispatch a task by its hash.
     *
     * @param downloadId identifier of the download task.
     * @param priorityFlag priority flag for the task.
     * @param listenerWrapper listener wrapper attached to the task.
     * @param executorType executor type that should process the task.
     * @param force force flag.
     */
    void updateStatus(int downloadId,
                             int priorityFlag,
                             ListenerWrapper listenerWrapper,
                             ListenerType executorType,
                             boolean force);

    /**
     * Dispatch a task to the provided executor.
     *
     * @param downloadId identifier of the download task.
     * @param sortingDelay listener hash passed by the caller.
     * @param listenerWrapper listener wrapper bound to the task.
     * @param executorType executor type that will run the task.
     * @param isMainProcess flag passed by the caller.
     */
    void attachListener(int downloadId,
                           int sortingDelay,
                           ListenerWrapper listenerWrapper,
                           ListenerType executorType,
                           boolean isMainProcess);

    /**
     * Remove the task.
     *
     * @param downloadId identifier of the download task.
     */
    void removeTask(int downloadId);

    /**
     * Fetch metadata by querying the file name.
     *
     * @param fileName file name supplied by the caller.
     * @return list of download metadata entries.
     */
    List<DownloadInfo> getInfosByMimeType(String fileName);

    /**
     * Check whether the task is pending.
     */
    boolean isTaskInDb(int downloadId);

    /**
     * Save the chunk list of the task.
     *
     * @param downloadId identifier of the download task.
     * @param synchronizedBackupMap chunk list.
     */
    void saveChunks(int downloadId, List<DownloadChunk> synchronizedBackupMap);

    /**
     * Notify the status of a task.
     *
     * @param downloadId identifier of the download task.
     * @param isRunning status flag.
     */
    void setMobileAllowed(int downloadId, boolean isRunning);

    /**
     * Set the callback of the delegate.
     *
     * @param callback callback to use.
     */
    void addListener(ProgressListener callback);
}
