/*
 * Routes download-store and task operations either to a remote AIDL service or, for many calls, to
 * an in-process ServiceDownloadHandler, choosing per call by whether aidlService is null. The
 * constructor registers this object as the event callback of the engine's remote service holder.
 * Task start and completion hand-offs go to that holder rather than the AIDL interface. Listeners,
 * segments and connections cross the process boundary wrapped by DownloadCallbackAdapter,
 * ChunkListenerAdapter, RemoteTaskProxy and RemoteConnectionPool. Each RemoteException is caught
 * and printed, so callers get a default of false, 0, -1 or null instead of an error.
 */
package app.download.service.bridge;

import downloader.aidl.ChunkListenerBase;
import downloader.aidl.ConnectionPool;
import downloader.aidl.DownloadCallbacks;
import downloader.aidl.DownloadSegment;
import downloader.aidl.IDownloadHandler;
import downloader.aidl.ListenerWrapper;
import downloader.aidl.ProgressListener;
import vendor.sdk.core.download.engine.constants.ListenerType;
import app.download.manager.DownloadDelegate;
import app.download.manager.DownloadEngine;
import app.download.manager.DownloadManagerProxy;
import app.download.manager.IDownloadAidlService;
import app.download.manager.ServiceContract;
import app.download.manager.ServiceEvent;
import app.download.bridge.remote.ChunkListenerAdapter;
import app.download.bridge.remote.DownloadCallbackAdapter;
import app.download.client.lib.core.remote.RemoteConnectionPool;
import app.download.bridge.remote.RemoteTaskProxy;
import download.task.store.DownloadTaskHolder;
import vendor.sdk.core.download.engine.logger.DownloadLogger;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadChunk;

import java.util.List;

public class IndependentProcessDownloaderClient implements DownloadDelegate, ServiceEvent {
  /**
   * Tag used for the DownloadLogger messages in the foreground-notification methods.
   */
  public static final String TAG = "j";
  /**
   * Public and volatile, so a reference written on another thread is seen by the null check each
   * method makes. A null value selects the local fallback or the method's default result.
   */
  public volatile IDownloadAidlService aidlService;
  // In-process handler used while the remote service is not bound.
  public DownloadDelegate localService = new ServiceDownloadHandler(false);
  /**
   * Receives the startDownload and tryDownload hand-offs, the log level and the shutdown call.
   * Methods that use it check it for null first.
   */
  public ServiceContract<IndependentProcessDownloadService> serviceHolder;

  /**
   * Requires DownloadEngine.getRemoteService to return non-null, since attachCallback is called on
   * the result without a check. Registering here lets the holder deliver service events to this
   * instance from construction on.
   */
  public IndependentProcessDownloaderClient() {
    serviceHolder = DownloadEngine.getRemoteService();
    serviceHolder.attachCallback(this);
  }

  /**
   * Only the local path returns a computed answer. The remote path sends the info through addTask
   * and then returns false, as it also does after a RemoteException.
   */
  @Override
  public boolean clearIfFileMissing(DownloadInfo downloadInfo) {
    try {
      if (aidlService == null) {
        return localService.clearIfFileMissing(downloadInfo);
      }
      aidlService.addTask(downloadInfo);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * A RemoteException drops this progress update; nothing is retried or stored locally.
   */
  @Override
  public void updateChunkBytes(int downloadId, int chunkIndex, long curBytes) {
    try {
      if (aidlService == null) {
        localService.updateChunkBytes(downloadId, chunkIndex, curBytes);
      } else {
        aidlService.updateSegmentProgress(downloadId, chunkIndex, curBytes);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reports only whether a remote service reference is held, not whether any download is active.
   */
  @Override
  public boolean isRunning() {
    return aidlService != null;
  }

  /**
   * When unbound, the notification is logged and dropped; the local handler is not used.
   */
  @Override
  public void startForegroundNotification(int id, Notification notification) {
    if (aidlService == null) {
      DownloadLogger.warn(TAG, "startForeground, aidlService is null");
    } else {
      DownloadLogger.info(TAG, "aidlService.startForeground, id = " + id);
      try {
        aidlService.showNotification(id, notification);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * On the remote path only needRestartOnDestroy reaches the service; stopService is not forwarded
   * by either branch.
   */
  @Override
  public void stopForegroundNotification(boolean stopService, boolean needRestartOnDestroy) {
    if (aidlService == null) {
      DownloadLogger.warn(TAG, "stopForeground, aidlService is null");
    } else {
      DownloadLogger.info(TAG, "aidlService.stopForeground");
      try {
        aidlService.setNetworkEnabled(needRestartOnDestroy);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns the remote isAlive result, or false when unbound or when the call throws.
   */
  @Override
  public boolean isServiceForeground() {
    boolean isServiceForeground = false;
    if (aidlService == null) {
      DownloadLogger.warn(TAG, "isServiceForeground, aidlService is null");
    } else {
      DownloadLogger.info(TAG, "aidlService.isServiceForeground");
      try {
        isServiceForeground = aidlService.isAlive();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }

    return isServiceForeground;
  }

  /**
   * Has no local fallback. When bound, the id is passed to setMaxConnections.
   */
  @Override
  public void resume(int downloadId) {
    if (aidlService == null) {
      return;
    }
    try {
      aidlService.setMaxConnections(downloadId);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns 0 both when unbound and when the remote call throws.
   */
  @Override
  public int getStatus(int downloadId) {
    int downloadStatus = 0;
    if (aidlService != null) {
      try {
        downloadStatus = aidlService.getStatus(downloadId);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }

    return downloadStatus;
  }

  /**
   * Keeps the hostChunkIndex so a sub-chunk's bytes are recorded under the chunk that contains it
   * on both paths.
   */
  @Override
  public void updateSubChunkBytes(int downloadId, int chunkIndex, int hostChunkIndex, long curBytes) {
    try {
      if (aidlService == null) {
        localService.updateSubChunkBytes(downloadId, chunkIndex, hostChunkIndex, curBytes);
      } else {
        aidlService.updateSegment(downloadId, chunkIndex, hostChunkIndex, curBytes);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  /**
   * Passes the old and new chunk indexes together so the receiving side can re-index the sub-chunk
   * in one step.
   */
  @Override
  public void onSubChunkChanged(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
    try {
      if (aidlService == null) {
        localService.onSubChunkChanged(downloadId, chunkIndex, hostChunkIndex, newChunkIndex);
      } else {
        aidlService.updateSegmentIndex(downloadId, chunkIndex, hostChunkIndex, newChunkIndex);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the value from the remote getDownloadedBytes call, or 0L when unbound or failed.
   */
  @Override
  public long getTotalBytes(int downloadId) {
    long progress = 0L;
    try {
      if (aidlService != null) {
        progress = aidlService.getDownloadedBytes(downloadId);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return progress;
  }

  /**
   * Returns the remote isTaskPaused answer, or false when unbound or on failure.
   */
  @Override
  public boolean isWaitingForRetry(int downloadId) {
    boolean isPause = false;
    try {
      if (aidlService != null) {
        isPause = aidlService.isTaskPaused(downloadId);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return isPause;
  }

  /**
   * Returns the remote isTaskValid answer, or false when unbound or on failure.
   */
  @Override
  public boolean isWorkerRunning(int downloadId) {
    boolean isValid = false;
    try {
      if (aidlService != null) {
        isValid = aidlService.isTaskValid(downloadId);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return isValid;
  }

  /**
   * The local list is returned directly. The remote result stays null if the call throws.
   */
  @Override
  public List<DownloadChunk> getChunks(int downloadId) {
    List<DownloadChunk> segmentList = null;

    try {
      if (aidlService == null) {
        return localService.getChunks(downloadId);
      }
      segmentList = aidlService.getSegmentList(downloadId);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return segmentList;
  }

  /**
   * When unbound, the changed list is not recorded anywhere, whereas saveChunks falls back to the
   * local handler.
   */
  @Override
  public void onChunkListChanged(int downloadId, List<DownloadChunk> chunks) {
    try {
      if (aidlService == null) {
        return;
      }
      aidlService.updateSegments(downloadId, chunks);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Bound, the request goes out as removeTask; unbound, nothing happens.
   */
  @Override
  public void restart(int downloadId) {
    try {
      if (aidlService == null) {
        return;
      }
      aidlService.removeTask(downloadId);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  @Override
  public boolean removeTaskData(int downloadId) {
    // The remote answer comes from isFinished, while the local path removes the stored task data;
    // callers get whichever the active side reports.
    boolean isFinished = false;
    try {
      if (aidlService == null) {
        return localService.removeTaskData(downloadId);
      }
      isFinished = aidlService.isFinished(downloadId);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return isFinished;
  }


  /**
   * The segment is wrapped by DownloadCallbackAdapter before it crosses the process boundary.
   * getSegment unwraps the reply with the matching adapter call.
   */
  @Override
  public void setSegment(int downloadId, DownloadSegment segment) {
    try {
      if (aidlService != null) {
        aidlService.setSettings(downloadId, DownloadCallbackAdapter.wrapCallback(segment));
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  /**
   * Returns null when unbound, when the call throws, or when unwrapping yields null.
   */
  @Override
  public DownloadSegment getSegment(int downloadId) {
    DownloadSegment segment = null;
    try {
      if (aidlService != null) {
        segment = DownloadCallbackAdapter.unwrapCallback(aidlService.getSettings(downloadId));
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return segment;
  }

  /**
   * The status value is forwarded through setSpeedLimit, and only when bound.
   */
  @Override
  public void notifyStatusChanged(int downloadId, int status) {
    try {
      if (aidlService != null) {
        aidlService.setSpeedLimit(downloadId, status);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  /**
   * When unbound, the new maximum is ignored.
   */
  @Override
  public void updateMaxBytes(int downloadId, long maxBytes) {
    try {
      if (aidlService == null) {
        return;
      }
      aidlService.setMaxBytes(downloadId, maxBytes);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  /**
   * Unbound, the request goes to the local requeue; bound, it is sent as cancelTask.
   */
  @Override
  public void requeue(int downloadId) {
    try {
      if (aidlService == null) {
        localService.requeue(downloadId);
      } else {
        aidlService.cancelTask(downloadId);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unbound, the local handler deletes the chunks; bound, the request is sent as deleteTask.
   */
  @Override
  public void deleteChunks(int downloadId) {
    try {
      if (aidlService == null) {
        localService.deleteChunks(downloadId);
      } else {
        aidlService.deleteTask(downloadId);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Has no local fallback, so listeners dispatched while unbound are not registered anywhere.
   */
  @Override
  public void dispatchTask(int downloadId, int listenerHash, ListenerWrapper listener, ListenerType action,
                           boolean addListenerToSameTask, boolean isMainThread) {
    try {
      if (aidlService == null) {
        return;
      }
      // The dispatch wrapper is told whether the executor differs from SUB, and the executor is
      // sent as its ordinal, so reordering ListenerType constants changes what the remote side
      // receives.
      aidlService.startDownload(downloadId, listenerHash, DownloadCallbackAdapter.wrapDispatch(listener, ListenerType.SUB != action), action.ordinal(), addListenerToSameTask, isMainThread);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Uses the same wrapping and ordinal encoding as dispatchTask, sent through startTask with the
   * same-task flag.
   */
  @Override
  public void attachListener(int downloadId, int listenerHash, ListenerWrapper listener, ListenerType executor,
                        boolean addListenerToSameTask) {
    try {
      if (aidlService == null) {
        return;
      }
      aidlService.startTask(downloadId, listenerHash, DownloadCallbackAdapter.wrapDispatch(listener, ListenerType.SUB != executor), executor.ordinal(), addListenerToSameTask);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  /**
   * Uses the same wrapping and ordinal encoding as dispatchTask, sent through restartTask with
   * notifyEnable.
   */
  @Override
  public void removeListener(int downloadId, int listenerHash, ListenerWrapper listener, ListenerType executor,
                           boolean notifyEnable) {
    try {
      if (aidlService == null) {
        return;
      }
      aidlService.restartTask(downloadId, listenerHash, DownloadCallbackAdapter.wrapDispatch(listener, ListenerType.SUB != executor), executor.ordinal(), notifyEnable);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  /**
   * Bound, this stops the remote service instead of clearing data in this process.
   */
  @Override
  public void clearData() {
    try {
      if (aidlService == null) {
        localService.clearData();
      } else {
        aidlService.stopService();
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the remote isRetryable answer when bound; otherwise the local handler's removeInfo
   * result.
   */
  @Override
  public boolean removeInfo(int downloadId) {
    boolean isRetry = false;
    try {
      if (aidlService == null) {
        return localService.removeInfo(downloadId);
      }
      isRetry = aidlService.isRetryable(downloadId);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return isRetry;
  }

  /**
   * Does nothing on either path.
   */
  @Override
  public void saveInfo(DownloadInfo downloadInfo) {
  }

  @Override
  public void saveChunks(int downloadId, List<DownloadChunk> chunks) {
    try {
      if (aidlService == null) {
        localService.saveChunks(downloadId, chunks);
      } else {
        aidlService.updateTasks(downloadId, chunks);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  @Override
  public void saveChunk(DownloadChunk chunk) {
    try {
      if (aidlService == null) {
        localService.saveChunk(chunk);
      } else {
        aidlService.saveChunk(chunk);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Null tasks are ignored. Otherwise the task goes to the holder's tryDownload, so the hand-off
   * does not depend on aidlService.
   */
  @Override
  public void startDownload(DownloadTaskHolder task) {
    if (null == task) {
      return;
    }

    if (null != serviceHolder) {
      serviceHolder.tryDownload(task);
    }
  }

  /**
   * Returns the remote checkInfo answer, or false if that call throws.
   */
  @Override
  public boolean updateInfo(DownloadInfo info) {
    boolean isExist = false;
    try {
      if (aidlService == null) {
        return localService.updateInfo(info);
      }

      isExist = aidlService.checkInfo(info);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return isExist;
  }

  /**
   * Also used by getDownloadInfoByCacheKey, so both lookups share this remote-or-local routing.
   */
  @Override
  public DownloadInfo getDownloadInfo(int downloadId) {
    DownloadInfo info = null;
    try {
      if (aidlService == null) {
        return localService.getDownloadInfo(downloadId);
      }
      info = aidlService.getDownloadInfo(downloadId);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return info;
  }

  /**
   * The url argument is sent to the remote getInfosByPath.
   */
  @Override
  public List<DownloadInfo> getSucceededInfos(String url) {
    List<DownloadInfo> result = null;
    try {
      if (aidlService == null) {
        return localService.getSucceededInfos(url);
      }

      result = aidlService.getInfosByPath(url);

    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Unlike the neighbouring queries, this one has no local fallback and returns null when unbound.
   */
  @Override
  public List<DownloadInfo> getInfosByMimeType(String name) {
    List<DownloadInfo> result = null;
    try {
      if (aidlService == null) {
        return result;
      }

      result = aidlService.getInfosByHost(name);

    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Falls back to the local handler; remotely this is answered by getInfosByName.
   */
  @Override
  public List<DownloadInfo> getRetryableInfos(String name) {
    List<DownloadInfo> result = null;
    try {
      if (aidlService == null) {
        return localService.getRetryableInfos(name);
      }

      result = aidlService.getInfosByName(name);

    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Falls back to the local handler; remotely this is answered by getInfosByTag.
   */
  @Override
  public List<DownloadInfo> getFailedInfos(String domain) {
    List<DownloadInfo> result = null;
    try {
      if (aidlService == null) {
        return localService.getFailedInfos(domain);
      }

      result = aidlService.getInfosByTag(domain);

    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Falls back to the local handler; remotely this is answered by getInfosByUrl.
   */
  @Override
  public List<DownloadInfo> findInfosByUrl(String url) {
    List<DownloadInfo> result = null;
    try {
      if (aidlService == null) {
        return localService.findInfosByUrl(url);
      }

      result = aidlService.getInfosByUrl(url);

    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Returns false when unbound rather than asking the local handler.
   */
  @Override
  public boolean isDownloading(int downloadId) {
    boolean isDownloading = false;
    try {
      if (aidlService == null) {
        return isDownloading;
      }

      isDownloading = aidlService.isTaskRunning(downloadId);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return isDownloading;
  }

  /**
   * Touches neither service, so an id is produced even while unbound.
   */
  @Override
  public int generateTaskId(String domain, String path) {
    return DownloadEngine.generateId(domain, path);
  }

  /**
   * Bound, the answer is the remote isServiceRunning result.
   */
  @Override
  public boolean isPaused() {
    boolean isPaused = false;
    try {
      if (aidlService == null) {
        return localService.isPaused();
      }
      isPaused = aidlService.isServiceRunning();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return isPaused;
  }

  @Override
  public void pause(int downloadId) {
    try {
      if (aidlService == null) {
        return;
      }
      aidlService.pauseTask(downloadId);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Bound, the group is sent as pauseTasks.
   */
  @Override
  public void restartFailedTasks(List<String> group) {
    try {
      if (aidlService == null) {
        localService.restartFailedTasks(group);
      } else {
        aidlService.pauseTasks(group);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Bound, the group is sent as addTaskUrls.
   */
  @Override
  public void resumeWifiWaitingTasks(List<String> group) {
    try {
      if (aidlService == null) {
        localService.resumeWifiWaitingTasks(group);
      } else {
        aidlService.addTaskUrls(group);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Derives the id with the same DownloadEngine.generateId used by generateTaskId, then looks it
   * up through getDownloadInfo. So a given host and path pair always reaches the same record id.
   */
  @Override
  public DownloadInfo getDownloadInfoByCacheKey(String host, String path) {
    return getDownloadInfo(DownloadEngine.generateId(host, path));
  }

  /**
   * The flag is forwarded through setWifiOnly, and only when bound.
   */
  @Override
  public void notifyDownloadStatus(int downloadId, boolean isRunning) {
    try {
      if (aidlService == null) {
        return;
      }
      aidlService.setWifiOnly(downloadId, isRunning);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  /**
   * Has no local fallback; bound, deleteFile is forwarded through setTaskEnabled.
   */
  @Override
  public void cancelDownload(int downloadId, boolean deleteFile) {
    try {
      if (aidlService == null) {
        return;
      }
      aidlService.setTaskEnabled(downloadId, deleteFile);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  /**
   * Unbound, the local handler clears the data; bound, the call goes out as setTaskSilent.
   */
  @Override
  public void clearDownloadData(int downloadId, boolean deleteFile) {
    try {
      if (aidlService == null) {
        localService.clearDownloadData(downloadId, deleteFile);
      } else {
        aidlService.setTaskSilent(downloadId, deleteFile);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  /**
   * Unbound, the status comes from DownloadManagerProxy's local record; bound, from getRetryCount.
   * The result is -1 only when the remote call throws.
   */
  @Override
  public int getDownloadStatus(int downloadId) {
    int status = -1;
    try {
      if (aidlService == null) {
        return DownloadManagerProxy.getInstance().getLocalStatus(downloadId);
      }
      status = aidlService.getRetryCount(downloadId);

    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return status;
  }

  /**
   * A null listener is passed to registerCallback as null rather than wrapped in
   * ChunkListenerAdapter.
   */
  @Override
  public void addListener(ProgressListener listener) {
    try {
      if (aidlService != null) {
        IDownloadAidlService service = aidlService;
        Handler handler = DownloadCallbackAdapter.mainHandler;
        service.registerCallback(null == listener ? null : new ChunkListenerAdapter(listener));
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when unbound, when the service has no notifier for the id, or when the call
   * throws.
   */
  @Override
  public DownloadCallbacks getOptions(int downloadId) {
    try {
      if (aidlService != null) {
        ChunkListenerBase remote = aidlService.getNotifier(downloadId);
        Handler handler = DownloadCallbackAdapter.mainHandler;
        return remote == null ? null : new RemoteTaskProxy(remote);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns null when unbound, when no session exists for the id, or when the call throws.
   * Otherwise the remote handle is wrapped in RemoteConnectionPool.
   */
  @Override
  public ConnectionPool getConnection(int downloadId) {
    try {
      if (aidlService != null) {
        IDownloadHandler iDownloadConnection = aidlService.getTaskSession(downloadId);
        Handler handler = DownloadCallbackAdapter.mainHandler;
        return iDownloadConnection == null ? null : new RemoteConnectionPool(iDownloadConnection);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void setLogLevel(int level) {
    if (null != serviceHolder) {
      serviceHolder.setLogLevel(level);
    }
  }

  /**
   * Delegates to the holder's startService.
   */
  @Override
  public void shutdown() {
    if (null != serviceHolder) {
      serviceHolder.startService();
    }
  }

  /**
   * Bound, the request is sent as removeAllTasks; unbound, it is ignored.
   */
  @Override
  public void pauseAll() {
    try {
      if (aidlService == null) {
        return;
      }

      aidlService.removeAllTasks();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the engine's static stopped flag whether or not a remote service is bound.
   */
  @Override
  public boolean isStopped() {
    Context context = DownloadEngine.getContext();
    boolean isActive;
    // The engine guards this flag with its class lock.
    synchronized (DownloadEngine.class) {
      isActive = DownloadEngine.stopped;
    }
    return isActive;
  }

  /**
   * Ignores null tasks like startDownload does, but hands the task to the holder's onTaskFinished.
   */
  @Override
  public void tryDownload(DownloadTaskHolder task) {
    if (null == task) {
      return;
    }

    if (null != serviceHolder) {
      serviceHolder.onTaskFinished(task);
    }
  }
}
