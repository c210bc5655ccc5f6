/*
 * Declares the binder calls a client makes on a download service in another process: adding,
 * starting, pausing, cancelling and removing tasks, reading and writing their chunk lists and
 * infos, and handing listeners, settings and a callback across. Every method throws
 * RemoteException, so any call can fail when the binder link breaks, and the caller has to catch
 * it. Tasks are addressed by an int downloadId throughout, and the chunk calls add a chunk index
 * within that task.
 */
package app.download.manager;

import android.app.Notification;
import android.os.IInterface;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

import downloader.aidl.ChunkListenerBase;
import downloader.aidl.DownloadAidlListener;
import downloader.aidl.IDownloadHandler;
import downloader.aidl.IDownloadSettings;
import downloader.aidl.ProcessAidlCallback;

/**
 * Binder interface of the download service of the other process, as
 * IndependentProcessDownloaderClient calls it. No service of this build returns it, so the client
 * runs on its in-process handler.
 */
public interface IDownloadAidlService extends IInterface {
    boolean addTask(DownloadInfo info) throws RemoteException;

    /**
     * This call, updateSegment and updateSegmentIndex all locate a chunk by downloadId plus
     * chunkIndex; the last two also carry a hostChunkIndex beside it.
     */
    void updateSegmentProgress(int downloadId, int chunkIndex, long progress) throws RemoteException;

    void showNotification(int id, Notification notification) throws RemoteException;

    void setNetworkEnabled(boolean removeNotification) throws RemoteException;

    boolean isAlive() throws RemoteException;

    void setMaxConnections(int count) throws RemoteException;

    int getStatus(int downloadId) throws RemoteException;

    void updateSegment(int downloadId, int chunkIndex, int hostChunkIndex, long offset) throws RemoteException;

    void updateSegmentIndex(int downloadId, int chunkIndex, int hostChunkIndex, int newIndex) throws RemoteException;

    long getDownloadedBytes(int downloadId) throws RemoteException;

    boolean isTaskPaused(int downloadId) throws RemoteException;

    boolean isTaskValid(int downloadId) throws RemoteException;

    List<DownloadChunk> getSegmentList(int downloadId) throws RemoteException;

    void updateSegments(int downloadId, List<DownloadChunk> chunks) throws RemoteException;

    void removeTask(int downloadId) throws RemoteException;

    boolean isFinished(int downloadId) throws RemoteException;

    void setSettings(int downloadId, IDownloadSettings settings) throws RemoteException;

    IDownloadSettings getSettings(int downloadId) throws RemoteException;

    void setSpeedLimit(int downloadId, int status) throws RemoteException;

    void setMaxBytes(int downloadId, long maxBytes) throws RemoteException;

    void cancelTask(int downloadId) throws RemoteException;

    void deleteTask(int downloadId) throws RemoteException;

    /**
     * Takes the same arguments as startTask plus addToExisting; listenerHash and listenerType are
     * passed next to the listener object itself.
     */
    void startDownload(int downloadId, int listenerHash, DownloadAidlListener listener, int listenerType, boolean notifyRunning, boolean addToExisting) throws RemoteException;

    void startTask(int downloadId, int listenerHash, DownloadAidlListener listener, int listenerType, boolean notifyRunning) throws RemoteException;

    void restartTask(int downloadId, int listenerHash, DownloadAidlListener listener, int listenerType, boolean notifyRunning) throws RemoteException;

    void stopService() throws RemoteException;

    boolean isRetryable(int downloadId) throws RemoteException;

    void updateTasks(int downloadId, List<DownloadChunk> chunks) throws RemoteException;

    void saveChunk(DownloadChunk chunk) throws RemoteException;

    boolean checkInfo(DownloadInfo info) throws RemoteException;

    DownloadInfo getDownloadInfo(int downloadId) throws RemoteException;

    /**
     * The five getInfosBy lookups share one shape, a single String key in and a list of
     * DownloadInfo out; which field the key is matched against is decided on the service side.
     */
    List<DownloadInfo> getInfosByPath(String key) throws RemoteException;

    List<DownloadInfo> getInfosByHost(String key) throws RemoteException;

    List<DownloadInfo> getInfosByName(String key) throws RemoteException;

    List<DownloadInfo> getInfosByTag(String key) throws RemoteException;

    List<DownloadInfo> getInfosByUrl(String key) throws RemoteException;

    boolean isTaskRunning(int downloadId) throws RemoteException;

    boolean isServiceRunning() throws RemoteException;

    void pauseTask(int downloadId) throws RemoteException;

    /**
     * pauseTasks and addTaskUrls take lists of string keys rather than download ids.
     */
    void pauseTasks(List<String> keys) throws RemoteException;

    void addTaskUrls(List<String> keys) throws RemoteException;

    void setWifiOnly(int downloadId, boolean value) throws RemoteException;

    void setTaskEnabled(int downloadId, boolean value) throws RemoteException;

    void setTaskSilent(int downloadId, boolean value) throws RemoteException;

    int getRetryCount(int status) throws RemoteException;

    ChunkListenerBase getNotifier(int downloadId) throws RemoteException;

    IDownloadHandler getTaskSession(int downloadId) throws RemoteException;

    void removeAllTasks() throws RemoteException;

    /**
     * Unlike the listeners passed to the start calls, this callback is given without any
     * downloadId, so it is not bound to one task.
     */
    void registerCallback(ProcessAidlCallback callback) throws RemoteException;
}
