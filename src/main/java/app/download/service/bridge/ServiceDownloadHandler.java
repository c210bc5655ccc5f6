/*
 * Implements DownloadDelegate by routing each call to one of three places: the shared download
 * engine's in-memory task maps, the persistence DAO, or the local or remote service contract
 * picked at construction. Task lookups read the engine's running, paused, canceled, failed and
 * completed maps, mostly while holding the engine's monitor, so they coordinate with other code
 * that locks the same object. Info, chunk and sub-chunk persistence calls pass straight to the
 * DAO, while execution and foreground-notification calls go through the service contract. The
 * requeue paths set flags on a task's DownloadInfo and then hand the task to engine.enqueueTask.
 * Status listeners live in DownloadEngine's shared static list and are notified from a copy.
 */
package app.download.service.bridge;

import sdk.tools.text.builder.LogMessageBuilder;
import app.download.core.base.common.AndroidVersion;
import sdk.download.core.base.helper.DownloadHelper;
import vendor.sdk.core.download.monitor.MonitorHelper;
import downloader.aidl.ConnectionPool;
import downloader.aidl.DownloadCallbacks;
import downloader.aidl.DownloadSegment;
import downloader.aidl.ListenerWrapper;
import downloader.aidl.ProgressListener;
import downloader.aidl.DownloadError;
import vendor.sdk.core.download.engine.constants.ListenerType;
import vendor.sdk.core.download.engine.logger.DownloadLogger;
import app.download.manager.BaseDownloadService;
import app.download.manager.DownloadDao;
import app.download.manager.DownloadDelegate;
import app.download.manager.DownloadEngine;
import app.download.manager.DownloadManagerProxy;
import app.download.manager.TaskStatusNotifier;
import app.download.manager.DownloaderManager;
import app.download.manager.ServiceContract;
import downloader.task.DownloadTaskSettings;
import download.task.store.DownloadTaskHolder;
import app.download.bridge.remote.DownloadDbUtil;

import android.app.Notification;
import android.app.Service;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadChunk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceDownloadHandler implements DownloadDelegate {
  /**
   * Taken from DownloadEngine when the handler is built and may be null; most engine-backed
   * methods check it and fall back to null, false, 0 or doing nothing.
   */
  public final AbsDownloadEngine engine = DownloadEngine.getEngine();
  /**
   * Also fetched once at construction; the methods that only forward to the DAO call it without a
   * null check, while the query methods that return lists check it first.
   */
  public final DownloadDao downloadDao = DownloadEngine.getDao();
  public final ServiceContract serviceContract;
  /**
   * Read once from the default task settings, with false when the key is absent; isRunning
   * requires this flag as well as the service's own serviceAlive flag.
   */
  public final boolean serviceAlive;

  /**
   * The remote flag picks the remote service contract; otherwise the local one is used, and either
   * result may be null, which startDownload handles by reporting an error.
   */
  public ServiceDownloadHandler(boolean remote) {
    if (!remote) {
      this.serviceContract = DownloadEngine.getLocalService();
    } else {
      this.serviceContract = DownloadEngine.getRemoteService();
    }

    serviceAlive = DownloadTaskSettings.defaults.getBoolean("service_alive", false);
  }

  @Override
  public void saveChunks(int taskId, List<DownloadChunk> chunks) {
    downloadDao.setChunks(taskId, chunks);
  }

  @Override
  public void saveInfo(DownloadInfo downloadInfo) {
    downloadDao.addInfo(downloadInfo);
  }

  /**
   * Holds the engine lock so the running and canceled maps are read together; a task counts as
   * downloading when it is in either map.
   */
  @Override
  public boolean isDownloading(int taskId) {
    boolean isDownloading = false;
    if (engine != null) {
      synchronized (engine) {
        // A taskId of 0 always yields false, so 0 is never treated as a real task here.
        if (taskId != 0 && (engine.runningTasks.get(taskId) != null
            || engine.canceledTasks.get(taskId) != null)) {
          isDownloading = true;
        }
      }
    }
    return isDownloading;
  }

  /**
   * Delegates to the engine's own isDownloading, which is separate from this class's map-based
   * isDownloading check.
   */
  @Override
  public boolean isWorkerRunning(int taskId) {
    if (engine != null) {
      return engine.isDownloading(taskId);
    }
    return false;
  }

  /**
   * A task still in the running map is put back on the queue as it is, while any other id goes
   * through engine.restart; both run under the engine lock.
   */
  @Override
  public void resume(int taskId) {
    if (engine != null) {
      synchronized (engine) {
        DownloadTaskHolder downloadTask = engine.runningTasks.get(taskId);
        if (downloadTask != null) {
          DownloadInfo downloadInfo = downloadTask.downloadInfo;
          if (downloadInfo != null) {
            // The flag is cleared before requeueing; resumeWifiWaitingTasks sets the same flag to true
            // after queueing, so the two paths leave it in opposite states.
            downloadInfo.resumedOnWifi = false;
          }
          engine.enqueueTask(downloadTask);
        } else {
          // Unknown or non-running ids reach restart, so the engine decides what to do with an id
          // it does not hold.
          engine.restart(taskId);
        }
      }
    }
  }

  @Override
  public List<DownloadChunk> getChunks(int taskId) {
    return downloadDao.getChunks(taskId);
  }

  @Override
  public DownloadInfo getDownloadInfo(int taskId) {
    if (engine != null) {
      return engine.getDownloadInfo(taskId);
    }
    return null;
  }

  @Override
  public void onChunkListChanged(int taskId, List<DownloadChunk> chunks) {
    downloadDao.onChunkListChanged(taskId, chunks);
  }

  /**
   * Returns 0 both when the engine is missing and when no info is cached for the id, so callers
   * cannot tell those cases from a stored status of 0.
   */
  @Override
  public int getStatus(int taskId) {
    if (engine == null) {
      return 0;
    }
    DownloadInfo downloadInfo = engine.getDownloadInfo(taskId);
    if (downloadInfo == null) {
      return 0;
    }
    return downloadInfo.getStatus();
  }

  @Override
  public boolean updateInfo(DownloadInfo downloadInfo) {
    return downloadDao.putInfo(downloadInfo);
  }

  /**
   * Returns null only when the DAO is missing; otherwise the DAO's result is passed back
   * unchanged.
   */
  @Override
  public List<DownloadInfo> getRetryableInfos(String mimeType) {
    if (downloadDao != null) {
      return downloadDao.getRetryableInfos(mimeType);
    }
    return null;
  }

  @Override
  public void restart(int taskId) {
    if (engine != null) {
      engine.restart(taskId);
    }
  }

  @Override
  public void saveChunk(DownloadChunk chunk) {
    downloadDao.addChunk(chunk);
  }

  @Override
  public void updateChunkBytes(int taskId, int chunkIndex, long offset) {
    downloadDao.updateChunkBytes(taskId, chunkIndex, offset);
  }

  /**
   * Single-chunk tasks read the byte count off the info itself, while multi-chunk tasks sum their
   * stored chunks. For example, chunkCount 1 returns getCurBytes; chunkCount 3 with 3 stored
   * chunks returns their summed bytes; chunkCount 3 with only 2 stored chunks returns 0.
   */
  @Override
  public long getTotalBytes(int taskId) {
    if (downloadDao == null) {
      return 0L;
    }
    DownloadInfo downloadInfo = downloadDao.getInfo(taskId);
    if (downloadInfo == null) {
      return 0L;
    }
    int totalSegments = downloadInfo.chunkCount;
    if (totalSegments <= 1) {
      return downloadInfo.getCurBytes();
    }
    List<DownloadChunk> chunks = downloadDao.getChunks(taskId);
    // The size check guards against a partial chunk list, which would under-count the bytes, so a
    // mismatch yields 0 instead of a partial sum.
    if (chunks != null && chunks.size() == totalSegments) {
      return DownloadDbUtil.getTotalCurBytes(chunks);
    }
    return 0L;
  }

  @Override
  public void updateSubChunkBytes(int taskId, int chunkIndex, int hostChunkIndex, long offset) {
    downloadDao.updateSubChunkBytes(taskId, chunkIndex, hostChunkIndex, offset);
  }

  /**
   * Only a task in the running map with non-null info is requeued; any other id is ignored without
   * error, and the requeued flag is set before the task is queued.
   */
  @Override
  public void requeue(int taskId) {
    if (engine != null) {
      synchronized (engine) {
        DownloadTaskHolder downloadTask = engine.runningTasks.get(taskId);
        if (downloadTask != null) {
          DownloadInfo downloadInfo = downloadTask.downloadInfo;
          if (downloadInfo != null) {
            downloadInfo.requeued = true;
            engine.enqueueTask(downloadTask);
          }
        }
      }
    }
  }

  @Override
  public void onSubChunkChanged(int taskId, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
    downloadDao.onSubChunkChanged(taskId, chunkIndex, hostChunkIndex, newChunkIndex);
  }

  /**
   * Only a task in the failed map whose info is non-null counts as waiting for retry; every other
   * case returns false.
   */
  @Override
  public boolean isWaitingForRetry(int taskId) {
    boolean found = false;
    if (engine != null) {
      synchronized (engine) {
        DownloadTaskHolder downloadTask = engine.failedTasks.get(taskId);
        if (downloadTask != null && downloadTask.downloadInfo != null) {
          found = true;
        } else {
          engine.downloadInfoStore.getInfo(taskId);
        }
      }
      return found;
    }
    return false;
  }

  /**
   * Returns null when the engine is missing or mimeType is empty, and otherwise a list that may be
   * empty; the engine's task ids are scanned without holding the engine lock.
   */
  @Override
  public List<DownloadInfo> getInfosByMimeType(String mimeType) {
    ArrayList<DownloadInfo> list = null;
    if (engine != null) {
      if (!TextUtils.isEmpty(mimeType)) {
        Iterator<Integer> iterator = engine.getTaskIds().iterator();
        list = new ArrayList<>();
        while (iterator.hasNext()) {
          DownloadInfo downloadInfo = engine.getDownloadInfo(iterator.next());
          if (downloadInfo != null && mimeType.equals(downloadInfo.mimeType)) {
            list.add(downloadInfo);
          }
        }
      }
    }
    return list;
  }

  /**
   * The id is derived from cacheKey and savePath through the same generateId used by
   * generateTaskId, so both give the same id for the same pair.
   */
  @Override
  public DownloadInfo getDownloadInfoByCacheKey(String cacheKey, String savePath) {
    return getDownloadInfo(DownloadEngine.generateId(cacheKey, savePath));
  }

  @Override
  public int getDownloadStatus(int taskId) {
    return DownloadManagerProxy.getInstance()
        .getDownloadStatus(taskId);
  }

  @Override
  public boolean removeTaskData(int taskId) {
    return downloadDao.removeTask(taskId);
  }

  @Override
  public void tryDownload(DownloadTaskHolder downloadTask) {
    // Forward task execution to the service contract.
    if (serviceContract != null) {
      serviceContract.tryDownload(downloadTask);
    }
  }

  @Override
  public void deleteChunks(int taskId) {
    downloadDao.removeChunks(taskId);
  }

  /**
   * Searches the maps in a fixed order: running, paused, canceled, failed, completed. The first
   * map holding the id wins even if its segmentWriter is null, so a later map is never consulted
   * once the task is found.
   */
  @Override
  public DownloadSegment getSegment(int taskId) {
    DownloadSegment segment = null;
    if (engine != null) {
      synchronized (engine) {
        DownloadTaskHolder downloadTask = engine.runningTasks.get(taskId);
        if (downloadTask != null) {
          segment = downloadTask.segmentWriter;
        } else {
          downloadTask = engine.pausedTasks.get(taskId);
          if (downloadTask != null) {
            segment = downloadTask.segmentWriter;
          } else {
            downloadTask = engine.canceledTasks.get(taskId);
            if (downloadTask != null) {
              segment = downloadTask.segmentWriter;
            } else {
              downloadTask = engine.failedTasks.get(taskId);
              if (downloadTask != null) {
                segment = downloadTask.segmentWriter;
              } else {
                downloadTask = engine.completedTasks.get(taskId);
                if (downloadTask != null) {
                  segment = downloadTask.segmentWriter;
                }
              }
            }
          }
        }
      }
      return segment;
    }
    return null;
  }

  @Override
  public void setLogLevel(int logLevel) {
    DownloadLogger.logLevel = logLevel;
  }

  @Override
  public boolean removeInfo(int taskId) {
    return downloadDao.removeInfo(taskId);
  }

  /**
   * Passes the caller's isMainThread through unchanged and does not take the engine lock, unlike
   * attachListener.
   */
  @Override
  public void dispatchTask(
      int taskId,
      int listenerHash,
      ListenerWrapper listener,
      ListenerType executorType,
      boolean addListenerToSameTask,
      boolean isMainThread) {
    if (engine != null) {
      engine.addListener(taskId, listenerHash, listener, executorType, addListenerToSameTask,
          isMainThread);
    }
  }

  @Override
  public void notifyDownloadStatus(int taskId, boolean allowed) {
    DownloadManagerProxy.getInstance()
        .notifyDownloadStatus(taskId, allowed);
  }

  /**
   * Null listeners are dropped; additions lock the shared list, matching the lock
   * notifyStatusChanged takes when it copies that list.
   */
  @Override
  public void addListener(ProgressListener listener) {
    if (listener != null) {
      synchronized (DownloadEngine.statusListeners) {
        DownloadEngine.statusListeners.add(listener);
      }
    }
  }

  /**
   * Falls back to pendingRestartTasks when findTask has no entry, so listeners can still be
   * detached from a task that is waiting to restart.
   */
  @Override
  public void removeListener(
      int taskId,
      int listenerHash,
      ListenerWrapper listener,
      ListenerType executorType,
      boolean isWifiCallback) {
    if (engine != null) {
      synchronized (engine) {
        DownloadTaskHolder downloadTask = engine.findTask(taskId);
        if (downloadTask == null) {
          downloadTask = engine.pendingRestartTasks.get(taskId);
        }
        if (downloadTask != null) {
          downloadTask
              .removeTask(listenerHash, listener, executorType, isWifiCallback);
        }
      }
    }
  }

  /**
   * Same as dispatchTask except that it holds the engine lock and always passes true for the
   * main-thread argument.
   */
  @Override
  public void attachListener(
      int taskId,
      int listenerHash,
      ListenerWrapper listener,
      ListenerType executorType,
      boolean addListenerToSameTask) {
    if (engine != null) {
      synchronized (engine) {
        engine.addListener(
            taskId,
            listenerHash,
            listener,
            executorType,
            addListenerToSameTask,
            true);
      }
    }
  }

  /**
   * Uses the same running, paused, canceled, failed, completed search order as getSegment,
   * returning the first found task's pool even if that pool is null.
   */
  @Override
  public ConnectionPool getConnection(int taskId) {
    ConnectionPool connection = null;
    if (engine != null) {
      synchronized (engine) {
        DownloadTaskHolder downloadTask = engine.runningTasks.get(taskId);
        if (downloadTask != null) {
          connection = downloadTask.connectionPool;
        } else {
          downloadTask = engine.pausedTasks.get(taskId);
          if (downloadTask != null) {
            connection = downloadTask.connectionPool;
          } else {
            downloadTask = engine.canceledTasks.get(taskId);
            if (downloadTask != null) {
              connection = downloadTask.connectionPool;
            } else {
              downloadTask = engine.failedTasks.get(taskId);
              if (downloadTask != null) {
                connection = downloadTask.connectionPool;
              } else {
                downloadTask = engine.completedTasks.get(taskId);
                if (downloadTask != null) {
                  connection = downloadTask.connectionPool;
                }
              }
            }
          }
        }
      }
      return connection;
    }
    return null;
  }

  /**
   * Looks up the task, posts listener notification to the engine handler, marks the cached info
   * with status -4, and then clears the task's data. The clearing runs even when no task object
   * was found.
   */
  @Override
  public void cancelDownload(int taskId, boolean removeData) {
    if (engine != null) {
      // The running map is read without the engine lock here; findTask is tried as a wider lookup
      // only when AndroidVersion.isAvailable(65536) is true.
      DownloadTaskHolder downloadTask = engine.runningTasks.get(taskId);
      if (downloadTask == null
          && AndroidVersion.isAvailable(65536)) {
        downloadTask = engine.findTask(taskId);
      }

      if (downloadTask != null) {
        // The notifier with status -4 is run directly only when "fix_on_cancel_call_twice" is false
        // for this task; by default it is skipped.
        if (!DownloadTaskSettings.getForId(taskId)
            .getBoolean("fix_on_cancel_call_twice", true)) {
          new TaskStatusNotifier(downloadTask, engine.handler)
              .notifyStatus(-4, null, true);
        }

        // Both listener arrays and the info are read now, so the posted NotifyRunnable works with
        // the values as they were at cancel time.
        DownloadInfo canceledInfo = downloadTask.downloadInfo;
        SparseArray<ListenerWrapper> mainListeners = downloadTask.getTaskArray(
            ListenerType.MAIN);
        SparseArray<ListenerWrapper> notifListeners = downloadTask
            .getTaskArray(ListenerType.NOTIFICATION);
        engine.handler
            .post(new NotifyRunnable(engine,
                mainListeners, canceledInfo,
                notifListeners));
      }

      DownloadInfo downloadInfo = engine.downloadInfoStore.getInfo(taskId);
      // With flag 65536 any cached info is set to -4; without it only info whose status passes
      // isDownloadingStatus is changed, so finished or failed tasks keep their status.
      if (AndroidVersion.isAvailable(65536)) {
        if (downloadInfo != null) {
          downloadInfo.setStatus(-4);
        }
      } else if (downloadInfo != null && DownloadHelper.isDownloadingStatus(
          downloadInfo.getStatus())) {
        downloadInfo.setStatus(-4);
      }
      engine.clearDownloadData(taskId, removeData);
    }
  }

  /**
   * Without a service contract the task is not started; an error with code 1003 is reported
   * through MonitorHelper, using the info's status or 0 when the info is null.
   */
  @Override
  public void startDownload(DownloadTaskHolder downloadHandler) {
    if (serviceContract != null) {
      serviceContract.startDownload(downloadHandler);
    } else if (downloadHandler != null) {
      DownloadError eventListener = downloadHandler.eventDispatcher;
      DownloadInfo downloadInfo = downloadHandler.downloadInfo;
      BaseException exception = new BaseException(1003, "downloadServiceHandler is null");
      MonitorHelper.reportError(eventListener, downloadInfo, exception,
          downloadInfo != null ? downloadInfo.getStatus() : 0);
    }
  }

  /**
   * Searches the five task maps in the same order as getSegment. It returns
   * DownloadEngine.defaultCallbacks when no task is found or the found task's callbacks are null.
   */
  @Override
  public DownloadCallbacks getOptions(int taskId) {
    DownloadCallbacks options = null;
    if (engine != null) {
      synchronized (engine) {
        DownloadTaskHolder downloadTask = engine.runningTasks.get(taskId);
        if (downloadTask != null) {
          options = downloadTask.downloadCallbacks;
        } else {
          downloadTask = engine.pausedTasks.get(taskId);
          if (downloadTask != null) {
            options = downloadTask.downloadCallbacks;
          } else {
            downloadTask = engine.canceledTasks.get(taskId);
            if (downloadTask != null) {
              options = downloadTask.downloadCallbacks;
            } else {
              downloadTask = engine.failedTasks.get(taskId);
              if (downloadTask != null) {
                options = downloadTask.downloadCallbacks;
              } else {
                downloadTask = engine.completedTasks.get(taskId);
                if (downloadTask != null) {
                  options = downloadTask.downloadCallbacks;
                }
              }
            }
          }
        }
      }
    }
    return options == null ? DownloadEngine.defaultCallbacks : options;
  }

  @Override
  public void clearDownloadData(int taskId, boolean removeData) {
    if (engine != null) {
      engine.clearDownloadData(taskId, removeData);
    }
  }

  /**
   * Expects serviceContract to be a BaseDownloadService, since the cast throws otherwise, and does
   * nothing when the weak service reference is empty or cleared.
   */
  @Override
  public void startForegroundNotification(int taskId, Notification notification) {
    if (serviceContract != null) {
      BaseDownloadService downloadService = (BaseDownloadService) serviceContract;
      WeakReference<Service> reference = downloadService.serviceRef;
      if (reference != null && reference.get() != null) {
        DownloadLogger.i(
            BaseDownloadService.TAG, LogMessageBuilder
                .create("startForeground  id = ").append(taskId).append(", service = ")
                .append(
                    downloadService.serviceRef.get())
                .append(",  isServiceAlive = ")
                .append(downloadService.serviceAlive)
                .toString());
        try {
          downloadService.serviceRef.get().startForeground(taskId, notification);
          // The foreground flag is set only after startForeground returns, so an exception leaves
          // the flag as it was.
          downloadService.foreground = true;
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        DownloadLogger.w(
            BaseDownloadService.TAG,
            "startForeground: downloadService is null, do nothing!");
      }
    }
  }

  /**
   * Holds the engine lock for the whole scan, and the check at the top skips every task when
   * DownloadDbUtil.isEnabled returns false. A null mimeTypes list throws once a task with a
   * non-null mimeType is reached, and the catch below only prints that exception.
   */
  @Override
  public void resumeWifiWaitingTasks(List<String> mimeTypes) {
    if (engine != null) {
      synchronized (engine) {
        try {
          if (DownloadDbUtil.isEnabled(DownloadEngine.getContext())) {
            // Iterates by index over the running map and reads each task by its key at that
            // position.
            for (int index = 0; index < engine.runningTasks.size(); index++) {
              int taskId = engine.runningTasks.keyAt(index);
              DownloadTaskHolder downloadTask = engine.runningTasks.get(taskId);
              if (downloadTask != null) {
                DownloadInfo downloadInfo = downloadTask.downloadInfo;
                if (downloadInfo != null) {
                  String mimeType = downloadInfo.mimeType;
                  // A downloading task is requeued only when its mimeType is in the list and
                  // isPauseReserveOnWifi() and onlyWifiPause are both true.
                  if (mimeType != null && mimeTypes.contains(mimeType) && (
                      downloadInfo.isPauseReserveOnWifi() ? downloadInfo.onlyWifiPause : false)) {
                    // Both auto flags are set before enqueueTask, and resumedOnWifi is set after
                    // it, in the opposite order to resume, which clears that flag before queueing.
                    downloadInfo.autoResumed = true;
                    downloadInfo.autoInstallOnResume = true;
                    engine.enqueueTask(downloadTask);
                    downloadInfo.resumedOnWifi = true;
                    DownloaderManager.getInstance(
                        DownloadEngine.getContext());
                  }
                }
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Locks the running map instead of the engine, and only a task in that map gets the segment; ids
   * in the other maps are left unchanged.
   */
  @Override
  public void setSegment(int taskId, DownloadSegment segment) {
    if (engine != null) {
      synchronized (engine.runningTasks) {
        DownloadTaskHolder downloadTask = engine.runningTasks.get(taskId);
        if (downloadTask != null) {
          downloadTask.segmentWriter = segment;
        }
      }
    }
  }

  @Override
  public void stopForegroundNotification(boolean stopService, boolean removeNotification) {
    if (serviceContract != null) {
      BaseDownloadService service = (BaseDownloadService) serviceContract;
      WeakReference<Service> reference = service.serviceRef;
      if (reference != null && reference.get() != null) {
        DownloadLogger.i(
            BaseDownloadService.TAG,
            LogMessageBuilder
                .create("stopForeground  service = ")
                .append(service.serviceRef.get())
                .append(",  isServiceAlive = ")
                .append(service.serviceAlive)
                .toString());
        try {
          // The flag is cleared before stopForeground is called, so it reads false even if that
          // call throws.
          service.foreground = false;
          service.serviceRef.get().stopForeground(removeNotification);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void pause(int taskId) {
    if (engine != null) {
      engine.pause(taskId);
    }
  }

  @Override
  public List<DownloadInfo> getSucceededInfos(String mimeType) {
    if (downloadDao != null) {
      return downloadDao.getSucceededInfos(mimeType);
    }
    return null;
  }

  /**
   * Reads DownloadEngine.stopped under the DownloadEngine class lock, so other code that locks the
   * same class sees the same value.
   */
  @Override
  public boolean isStopped() {
    boolean stopped;
    synchronized (DownloadEngine.class) {
      stopped = DownloadEngine.stopped;
    }
    return stopped;
  }

  /**
   * Returns the DAO's isEmpty result and reads no task maps or engine state.
   */
  @Override
  public boolean isPaused() {
    return downloadDao.isEmpty();
  }

  @Override
  public void clearData() {
    downloadDao.clearInfosAndChunks();
  }

  /**
   * True only when the settings flag read at construction and the service's serviceAlive flag are
   * both true; a null service contract yields false.
   */
  @Override
  public boolean isRunning() {
    boolean alive = serviceAlive;
    boolean running = false;
    if (alive) {
      ServiceContract downloadServiceHandler = serviceContract;
      if (downloadServiceHandler != null
          && ((BaseDownloadService) downloadServiceHandler).serviceAlive) {
        running = true;
      }
    }
    return running;
  }

  /**
   * Pauses each id from engine.getTaskIds one at a time without holding the engine lock; a null id
   * list pauses nothing.
   */
  @Override
  public void pauseAll() {
    if (engine != null) {
      List<Integer> networkTaskIds = engine.getTaskIds();
      if (networkTaskIds != null) {
        for (Integer taskId : networkTaskIds) {
          engine.pause(taskId);
        }
      }
    }
  }

  /**
   * Logs and returns the foreground flag kept by start and stop foreground on the service; false
   * when there is no service contract.
   */
  @Override
  public boolean isServiceForeground() {
    if (serviceContract != null) {
      BaseDownloadService downloadService = (BaseDownloadService) serviceContract;
      DownloadLogger.i(
          BaseDownloadService.TAG,
          LogMessageBuilder.create("isServiceForeground = ").append(downloadService.foreground)
              .toString());
      return downloadService.foreground;
    }
    return false;
  }

  @Override
  public List<DownloadInfo> getFailedInfos(String mimeType) {
    if (downloadDao != null) {
      return downloadDao.getErrorInfos(mimeType);
    }
    return null;
  }

  /**
   * Canceled tasks whose mimeType is listed are queued again with both auto flags set. For
   * example, with flag 1048576 on and isEnabled false, a task with onlyWifi true is skipped while
   * one with onlyWifi false is queued; with the flag off, both are queued.
   */
  @Override
  public void restartFailedTasks(List<String> mimeTypes) {
    if (engine != null) {
      synchronized (engine) {
        try {
          // When flag 1048576 is off the check is treated as passed, so tasks with onlyWifi set are
          // requeued too.
          boolean isWifiEnabled = AndroidVersion.isAvailable(1048576)
              ? DownloadDbUtil.isEnabled(DownloadEngine.getContext())
              : true;
          // This scans the cancel map, not the downloading map that resumeWifiWaitingTasks scans.
          for (int i = 0; i < engine.canceledTasks.size(); i++) {
            int taskId = engine.canceledTasks.keyAt(i);
            DownloadTaskHolder downloadTask = engine.canceledTasks.get(taskId);
            if (downloadTask != null) {
              DownloadInfo downloadInfo = downloadTask.downloadInfo;
              if (downloadInfo != null) {
                String mimeType = downloadInfo.mimeType;
                if (mimeType != null && mimeTypes.contains(mimeType)
                    && (!downloadInfo.onlyWifi || isWifiEnabled)) {
                  downloadInfo.autoResumed = true;
                  downloadInfo.autoInstallOnResume = true;
                  engine.enqueueTask(downloadTask);
                }
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * An empty or null url returns null when the engine is present, because the list is left unset.
   */
  @Override
  public List<DownloadInfo> findInfosByUrl(String url) {
    List<DownloadInfo> list = null;
    if (engine != null) {
      if (!TextUtils.isEmpty(url)) {
        // The cache result is used when non-empty; otherwise downloading tasks are scanned by
        // url, which yields an empty list rather than null on no match.
        list = engine.downloadInfoStore.getInfosByUrl(url);
        if (list == null || list.isEmpty()) {
          // The fallback scan locks the running map, as setSegment does, not the engine.
          synchronized (engine.runningTasks) {
            ArrayList<DownloadInfo> matches = new ArrayList<>();
            list = matches;
            int size = engine.runningTasks.size();
            for (int i = 0; i < size; i++) {
              DownloadTaskHolder downloadTask = engine.runningTasks.valueAt(i);
              if (downloadTask != null) {
                DownloadInfo downloadInfo = downloadTask.downloadInfo;
                if (downloadInfo != null && url.equals(downloadInfo.url)) {
                  matches.add(downloadTask.downloadInfo);
                }
              }
            }
          }
        }
      }
      return list;
    }
    return null;
  }

  /**
   * Pure derivation from key and name through DownloadEngine.generateId; no task state is read or
   * changed.
   */
  @Override
  public int generateTaskId(String key, String name) {
    return DownloadEngine.generateId(key, name);
  }

  /**
   * A null info returns false without touching any store.
   */
  @Override
  public boolean clearIfFileMissing(DownloadInfo downloadInfo) {
    boolean invalidFile = false;
    if (downloadInfo == null) {
      return false;
    }

    int status = downloadInfo.getStatus();
    String targetPath = downloadInfo.savePath;
    String targetFileName = downloadInfo.name;
    // Only status -3 with a target that fails hasValidFile counts as invalid; any other status is
    // never cleared here.
    if (status == -3
        && !DownloadDbUtil.hasValidFile(targetPath, targetFileName)) {
      invalidFile = true;
    }

    if (invalidFile) {
      // With flag 33554432 the task goes through clearDownloadData with data removal; otherwise cached
      // info is deleted, removal is posted to the handler and data clearing runs through
      // DownloadEngine.execute.
      if (AndroidVersion.isAvailable(33554432)) {
        clearDownloadData(downloadInfo.getHashId(), true);
      } else {
        // The cache entry is removed right away, while listener removal is posted to the handler
        // and data clearing is submitted through DownloadEngine.submitTask, so both of those run
        // later.
        int taskKey = downloadInfo.getHashId();
        if (engine != null) {
          DownloadInfo cachedInfo = engine.downloadInfoStore.getInfo(taskKey);
          if (cachedInfo != null) {
            engine.downloadInfoStore.removeInfo(cachedInfo.getHashId());
          }
          engine.handler.post(new TaskRemovedRunnable(engine, taskKey));
          DownloadEngine.submitTask(new ClearTaskDataRunnable(engine, taskKey, true),
              true);
        }
      }
    }
    // True means the task was found invalid and removal was started.
    return invalidFile;
  }

  /**
   * The first lock only reads the shared list reference; the copy made under the second lock is
   * what gets iterated.
   */
  @Override
  public void notifyStatusChanged(int taskId, int status) {
    List<ProgressListener> listeners;
    synchronized (DownloadEngine.statusListeners) {
      listeners = DownloadEngine.statusListeners;
    }
    if (listeners != null) {
      List<ProgressListener> currentListeners;
      synchronized (DownloadEngine.statusListeners) {
        currentListeners = new ArrayList<>(DownloadEngine.statusListeners);
      }
      // Iteration happens outside the lock over a copy, so a listener added during delivery is
      // told from the next status on.
      for (ProgressListener listener : currentListeners) {
        if (listener != null) {
          // Status is passed first and the task id second, and null entries in the list are
          // skipped.
          listener.onProgress(status, taskId);
        }
      }
    }
  }

  /**
   * The cached info's maxBytes is updated only when an entry exists, but scheduleAlarm runs for
   * the id either way.
   */
  @Override
  public void updateMaxBytes(int taskId, long bytes) {
    if (engine != null) {
      DownloadInfo downloadInfo = engine.downloadInfoStore.getInfo(taskId);
      if (downloadInfo != null) {
        downloadInfo.maxBytes = bytes;
      }
      engine.scheduleAlarm(taskId, bytes);
    }
  }

  /**
   * Does nothing; the engine, DAO and service contract are left as they are.
   */
  @Override
  public void shutdown() {}
}
