/*
 * Tracks download tasks by hash id through a set of state maps (running, paused, canceled, failed,
 * completed), a pending-restart map and an ordered queue. tryDownload checks a task, clears its id
 * from the other state maps, filters duplicate starts and records the holder as running before
 * handing it to the subclass through startTask. Status messages reach handleMessage on the
 * main-looper handler, which notifies the listeners and then calls updateTaskStatus to move the
 * holder between maps and start the next queued task. enqueueTask and startNextQueuedTask use
 * queuedTasks to run tasks one after another, while subclasses supply the actual start, removal
 * and record storage.
 */
package app.download.service.bridge;

import app.download.sdk.core.impl.constants.AsyncHandleType;
import app.download.sdk.core.impl.constants.DelayRetryType;
import app.download.sdk.core.impl.constants.EnqueueType;
import vendor.sdk.core.download.engine.constants.ListenerType;
import downloader.aidl.ListenerWrapper;
import app.download.core.base.common.AndroidVersion;
import vendor.sdk.core.download.engine.logger.DownloadLogger;
import app.download.manager.DownloadDao;
import app.download.manager.DownloadEngine;
import app.download.manager.TaskStatusNotifier;
import download.notification.DownloadNotifierRegistry;
import downloader.task.DownloadTaskSettings;
import download.task.store.DownloadTaskHolder;
import app.download.bridge.remote.DownloadDbUtil;
import app.download.bridge.remote.IntKeyMap;
import downloader.watchdog.CallbackHandler;
import downloader.watchdog.DownloadWorker;
import sdk.download.core.base.helper.DownloadHelper;
import sdk.tools.text.builder.LogMessageBuilder;

import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Implements MessageCallback so that the CallbackHandler built in the constructor delivers its
 * messages to handleMessage.
 */
public abstract class AbsDownloadEngine implements CallbackHandler.MessageCallback {
    /**
     * Holder per hash id, put by tryDownload just before startTask. tryDownload, pause and
     * getDownloadInfo lock this map itself, while the synchronized methods rely on the instance
     * lock.
     */
    public final SparseArray<DownloadTaskHolder> runningTasks;
    public final SparseArray<DownloadTaskHolder> pausedTasks;
    public final SparseArray<DownloadTaskHolder> canceledTasks;
    public final SparseArray<DownloadTaskHolder> failedTasks;
    public final SparseArray<DownloadTaskHolder> completedTasks;
    /**
     * Holds listeners added through addListener for an id that has no holder in any state map. The
     * next tryDownload for that id removes the entry and merges it into the new holder.
     */
    public final IntKeyMap<Integer, DownloadTaskHolder> pendingRestartTasks;
    /**
     * SystemClock.uptimeMillis of the last start per id, written under the runningTasks lock and
     * read to detect repeat starts within 50 ms.
     */
    public final SparseArray<Long> lastStartTimes;
    /**
     * In queued mode the head is the task currently started. startNextQueuedTask drops the head
     * when a status for its id ends a task, then starts the new head.
     */
    public final LinkedBlockingDeque<DownloadTaskHolder> queuedTasks;
    public final CallbackHandler handler;
    public final DownloadDao downloadInfoStore;

    public AbsDownloadEngine() {
        this.runningTasks = new SparseArray<>();
        this.pausedTasks = new SparseArray<>();
        this.canceledTasks = new SparseArray<>();
        this.failedTasks = new SparseArray<>();
        this.completedTasks = new SparseArray<>();
        this.pendingRestartTasks = new IntKeyMap<>();
        this.lastStartTimes = new SparseArray<>();
        this.queuedTasks = new LinkedBlockingDeque<>();
        // Built on the main looper, so handleMessage and every runnable posted here run on the
        // main thread.
        this.handler = new CallbackHandler(Looper.getMainLooper(), this);
        this.downloadInfoStore = DownloadEngine.getDao();
    }

    public abstract List<Integer> getTaskIds();

    public abstract void scheduleAlarm(int id, long interval);

    /**
     * Consulted by tryDownload, addListener, enqueueTask and the replay check to decide whether an
     * id is active.
     */
    public abstract boolean isDownloading(int id);

    /**
     * clearDownloadData calls this on its background thread before taking the instance lock.
     */
    public abstract DownloadWorker getTaskRecord(int id);

    /**
     * pause calls this while holding the runningTasks lock.
     */
    public abstract void removeTask(int id);

    /**
     * Called only after the holder is stored in runningTasks and its start time in lastStartTimes,
     * all under the runningTasks lock.
     */
    public abstract void startTask(int id, DownloadTaskHolder holder);

    public abstract void saveTaskRecord(DownloadWorker record);

    /**
     * Starts a holder's task after validation, or reports why it was not started. isAddListener is
     * true on every call from enqueueTask and startNextQueuedTask, and then it also clears any
     * pending retry state through cancelAlarm.
     */
    public final void tryDownload(DownloadTaskHolder holder, boolean isAddListener) {
        final DownloadInfo info = holder.downloadInfo;
        if (info == null) {
            return;
        }
        // Incomplete info fails at once with 1003, and the message lists the url, name and
        // savePath.
        if (info.isInfoIncomplete()) {
            DownloadHelper.notifyFailed(holder.listeners, info,
                    new BaseException(1003,
                            LogMessageBuilder.create("downloadInfo is Invalid, url is ")
                                    .append(info.url).append(" name is ").append(info.name).append(" savePath is ").append(info.savePath).toString()),
                    info.getStatus());
            return;
        }
        // With no_net_opt set to 1, a start with no network and without valid file data ends in
        // error 1049 through TaskStatusNotifier instead of starting.
        DownloadTaskSettings downloadTaskSettings = DownloadTaskSettings.getForId(info.getHashId());
        if (downloadTaskSettings.getInt("no_net_opt", 0) == 1
                && !DownloadDbUtil.isNetworkAvailable(DownloadEngine.getContext())
                && !info.isFileDataValid()) {
            new TaskStatusNotifier(holder, handler).notifyError(new BaseException(1049, "network_not_available"));
            return;
        }
        final int id = info.getHashId();
        if (isAddListener) {
            cancelAlarm(info);
        }
        // updateTaskStatus only inserts into these maps when the id is absent, so a stale holder
        // left here would otherwise stay in place of the new one after the next status change.
        synchronized (canceledTasks) {
            if (canceledTasks.get(id) != null) {
                canceledTasks.remove(id);
            }
        }
        synchronized (pausedTasks) {
            if (pausedTasks.get(id) != null) {
                pausedTasks.remove(id);
            }
        }
        synchronized (failedTasks) {
            if (failedTasks.get(id) != null) {
                failedTasks.remove(id);
            }
        }
        synchronized (completedTasks) {
            if (completedTasks.get(id) != null) {
                completedTasks.remove(id);
            }
        }
        // An id that is already downloading is rejected with 1003 unless info.isAsyncHandleWaiting() is set.
        // When addListenerToSameTask is set, the listeners are attached to the running task first, so the caller
        // still gets progress.
        if (isDownloading(id) && !info.isAsyncHandleWaiting()) {
            DownloadLogger.d("AbsDownloadEngine", "another task with same id is downloading when tryDownload");
            if (info.addListenerToSameTask) {
                holder.addListenerToRunningTask();
            }
            DownloadHelper.notifyFailed(holder.listeners, info, new BaseException(1003, "downloadInfo is isDownloading and addListenerToSameTask is false"), info.getStatus());
            return;
        }
        // A waiting async task may restart even while its id is downloading, and it is marked as a
        // restart here.
        if (info.isAsyncHandleWaiting()) {
            info.asyncHandleStatus = AsyncHandleType.ASYNC_HANDLE_RESTART;
        }
        // Listeners collected by addListener for an id without a holder are merged into this
        // holder, so they receive this run's callbacks.
        if (AndroidVersion.isAvailable(32768)) {
            DownloadTaskHolder pendingHolder;
            synchronized (pendingRestartTasks) {
                pendingHolder = pendingRestartTasks.remove(id);
            }
            if (pendingHolder != null) {
                holder.merge(pendingHolder);
            }
        }
        // With no earlier start recorded, lastTime is 0 and the window is measured from boot.
        // Example: starts at uptime 1000 and 1030 give 30 < 50, so the second one takes the
        // duplicate branch.
        synchronized (runningTasks) {
            Long last = lastStartTimes.get(id);
            long lastTime = last != null ? last : 0L;
            long currentTime = SystemClock.uptimeMillis();
            // A second start of the same id within 50 ms is treated as a duplicate request.
            if (currentTime - lastTime < 50L) {
                // Status 0 counts as running together with every status that
                // DownloadHelper.isDownloadingStatus accepts.
                DownloadTaskHolder runningHolder = runningTasks.get(id);
                DownloadInfo runningInfo = (runningHolder != null) ? runningHolder.downloadInfo : null;
                int runningStatus = (runningInfo != null) ? runningInfo.getStatus() : 0;
                boolean isRunning = runningInfo != null
                        && (runningStatus == 0 || DownloadHelper.isDownloadingStatus(runningStatus));
                if (isRunning) {
                    DownloadLogger.d("AbsDownloadEngine", "can add listener, oldTaskStatus is :" + runningStatus);
                    // Statuses 0 and 1 always take the listener, even without addListenerToSameTask.
                    // Other running statuses need that flag.
                    if (runningStatus >= 0 && runningStatus < 2) {
                        holder.addListenerToRunningTask();
                    } else if (info.addListenerToSameTask) {
                        holder.addListenerToRunningTask();
                    } else {
                        DownloadHelper.notifyFailed(holder.listeners, info, new BaseException(1003, "has another same task within 50 milliseconds and addListenerToSameTask is false"), info.getStatus());
                        runningTasks.put(id, holder);
                        lastStartTimes.put(id, currentTime);
                        startTask(id, holder);
                    }
                } else {
                    // The earlier holder is absent or no longer running, so the new holder
                    // replaces it and starts normally.
                    runningTasks.put(id, holder);
                    lastStartTimes.put(id, currentTime);
                    startTask(id, holder);
                }
            } else {
                // Outside the 50 ms window every start replaces the running entry, and the id was
                // already checked against isDownloading above.
                runningTasks.put(id, holder);
                lastStartTimes.put(id, currentTime);
                startTask(id, holder);
            }
        }
    }

    /**
     * Moves the holder for id between state maps according to status. Statuses -7 and -1 go to
     * canceledTasks, 7 goes to failedTasks, -3 and -6 go to pausedTasks and -4 only leaves
     * runningTasks. Status 8 copies the holder into completedTasks and leaves it in runningTasks.
     * Every other status changes nothing and returns.
     */
    public synchronized void updateTaskStatus(final int id, final int status) {
        switch (status) {
            case -7:
            case -1: {
                final DownloadTaskHolder holder = runningTasks.get(id);
                if (holder != null) {
                    if (canceledTasks.get(id) == null) {
                        canceledTasks.put(id, holder);
                    }
                    runningTasks.remove(id);
                }
                break;
            }
            case 8: {
                final DownloadTaskHolder holder = runningTasks.get(id);
                if (holder != null && completedTasks.get(id) == null) {
                    completedTasks.put(id, holder);
                }
                break;
            }
            case 7: {
                final DownloadTaskHolder holder = runningTasks.get(id);
                if (holder != null) {
                    if (failedTasks.get(id) == null) {
                        failedTasks.put(id, holder);
                    }
                    runningTasks.remove(id);
                }
                break;
            }
            case -3: {
                final DownloadTaskHolder holder = runningTasks.get(id);
                // Paused holders are stored even when an entry already exists, unlike the canceled
                // and failed cases, which keep the first one.
                pausedTasks.put(id, holder);
                runningTasks.remove(id);
                break;
            }
            case -4: {
                runningTasks.remove(id);
                break;
            }
            case -6: {
                final DownloadTaskHolder holder = runningTasks.get(id);
                pausedTasks.put(id, holder);
                runningTasks.remove(id);
                // Returns instead of breaking, so status -6 pauses the task without advancing the
                // queue.
                return;
            }
            default:
                return;
        }
        // Example: queue [A, B] and status -1 for A. A moves to canceledTasks, then
        // startNextQueuedTask polls A and calls tryDownload for B.
        startNextQueuedTask(id);
    }

    /**
     * Registers a listener on whichever holder findTask returns. When no holder exists and the
     * version check passes, it parks the listener in pendingRestartTasks for the next start of
     * that id.
     */
    public synchronized void addListener(final int id, final int modelClassHash, final ListenerWrapper listenerWrapper, ListenerType listenerType, boolean addListenerToSameTask, final boolean isMainThread) {
        final DownloadTaskHolder holder = findTask(id);
        if (holder != null) {
            holder.putTask(modelClassHash, listenerWrapper, listenerType, addListenerToSameTask);
            final DownloadInfo info = holder.downloadInfo;
            // Replays a final state once to a listener added on the main thread while the task is
            // not downloading. Status -3 triggers onSucceeded and status -1 triggers onFailed.
            // Other statuses post nothing.
            if (isMainThread && info != null && !isDownloading(id)) {
                if (listenerType == ListenerType.MAIN
                        || listenerType == ListenerType.NOTIFICATION) {
                    final boolean sendCallback;
                    // NOTIFICATION listeners get the replay only when info.canShowNotification() is true.
                    if (listenerType == ListenerType.NOTIFICATION
                            && !info.canShowNotification()) {
                        sendCallback = false;
                    } else {
                        sendCallback = true;
                    }
                    if (sendCallback) {
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listenerWrapper != null) {
                                    if (info.getStatus() == -3) {
                                        listenerWrapper.onSucceeded(info);
                                    } else if (info.getStatus() == -1) {
                                        listenerWrapper.onFailed(info, new BaseException(1000, "try add listener for failed task"));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        } else if (AndroidVersion.isAvailable(32768)) {
            // Without a holder, the stored info decides: no row, or status -3, registers nothing.
            final DownloadInfo info = this.downloadInfoStore.getInfo(id);
            if (info == null || info.getStatus() == -3) {
                return;
            }
            DownloadTaskHolder tempHolder;
            // A pending holder already present is reused, so several listeners can collect before
            // the next tryDownload merges them all.
            tempHolder = pendingRestartTasks.get(id);
            if (tempHolder == null) {
                tempHolder = new DownloadTaskHolder();
                tempHolder.downloadInfo = info;
                synchronized (pendingRestartTasks) {
                    pendingRestartTasks.put(id, tempHolder);
                }
            }
            tempHolder.putTask(modelClassHash, listenerWrapper, listenerType, addListenerToSameTask);
        }
    }

    /**
     * Clears retry state before a start. A task with status 7 or a delayed-retry flag is reset to
     * status 5 with no delay. Any Throwable is printed and swallowed, so callers go on.
     */
    public final void cancelAlarm(final DownloadInfo info) {
        try {
            if (info.getStatus() == 7 || info.retryDelayStatus != DelayRetryType.DELAY_RETRY_NONE) {
                info.setStatus(5);
                info.retryDelayStatus = DelayRetryType.DELAY_RETRY_NONE;
                DownloadLogger.d("AbsDownloadEngine", "cancelAlarm");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Resets resumedOnWifi, then either starts directly (ENQUEUE_NONE) or goes through
     * queuedTasks. In the queue the head is the task started, and later holders wait their turn.
     */
    public void enqueueTask(DownloadTaskHolder holder) {
        if (holder == null) {
            return;
        }
        final DownloadInfo info = holder.downloadInfo;
        if (info == null) {
            return;
        }
        info.resumedOnWifi = false;
        EnqueueType enqueueType = info.enqueueType;
        if (enqueueType == EnqueueType.ENQUEUE_NONE) {
            tryDownload(holder, true);
        } else if (info != null) {
            try {
                synchronized (queuedTasks) {
                    // An empty queue starts the holder at once and stores it as head, so
                    // startNextQueuedTask can drop it when its status ends it.
                    if (queuedTasks.isEmpty()) {
                        tryDownload(holder, true);
                        queuedTasks.put(holder);
                    } else if (info.enqueueType == EnqueueType.ENQUEUE_TAIL) {
                        DownloadTaskHolder first = queuedTasks.getFirst();
                        if (first.getDownloadId() != holder.getDownloadId()
                                || !isDownloading(holder.getDownloadId())) {
                            Iterator<DownloadTaskHolder> iterator = queuedTasks.iterator();
                            while (iterator.hasNext()) {
                                DownloadTaskHolder item = iterator.next();
                                if (item != null && item.getDownloadId() == holder.getDownloadId()) {
                                    iterator.remove();
                                    break;
                                }
                            }
                            queuedTasks.put(holder);
                            new TaskStatusNotifier(holder, handler).notifyWaiting();
                        }
                    } else {
                        DownloadTaskHolder first = queuedTasks.getFirst();
                        if (first.getDownloadId() != holder.getDownloadId()
                                || !isDownloading(holder.getDownloadId())) {
                            pause(first.getDownloadId());
                            tryDownload(holder, true);
                            if (first.getDownloadId() != holder.getDownloadId()) {
                                queuedTasks.putFirst(holder);
                            }
                        }
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Cancels alarm state at once and removes the notification on the main thread. The rest runs
     * as a background task under the instance lock: it deletes files, removes the stored row and
     * purges the id from maps and settings.
     */
    public void clearDownloadData(final int id, final boolean deleteFile) {
        DownloadInfo info = this.downloadInfoStore.getInfo(id);

        if (info != null) {
            cancelAlarm(info);
        }

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotifierRegistry.getInstance().cancelNotification(id);
            }
        });
        DownloadEngine.submitTask(new Runnable() {
            @Override
            public void run() {
                AbsDownloadEngine.this.getTaskRecord(id);
                synchronized (AbsDownloadEngine.this) {
                    DownloadLogger.d("AbsDownloadEngine",
                            "clearDownloadDataInSubThread::id=" + id + " deleteTargetFile=" + deleteFile);
                    try {
                        DownloadInfo downloadInfo = downloadInfoStore.getInfo(id);
                        if (downloadInfo != null) {
                            // deleteFile true removes the download's files, while false removes
                            // only the temp file in the save directory.
                            if (deleteFile) {
                                DownloadDbUtil.deleteDownloadFiles(downloadInfo, true);
                            } else {
                                DownloadDbUtil.deleteFile(
                                        downloadInfo.getSaveDir(), downloadInfo.getTempFileName());
                            }
                            downloadInfo.reset();
                        }
                        try {
                            // A database failure on removal is printed and the map cleanup below
                            // still runs.
                            downloadInfoStore.removeInfo(id);
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                        // Status -4 drops the running entry and advances the queue. The canceled
                        // and paused entries are removed next, because -4 leaves them untouched.
                        updateTaskStatus(id, -4);
                        if (canceledTasks.get(id) != null) {
                            canceledTasks.remove(id);
                        }
                        if (pausedTasks.get(id) != null) {
                            pausedTasks.remove(id);
                        }
                        synchronized (pendingRestartTasks) {
                            pendingRestartTasks.remove(id);
                        }
                        DownloadTaskSettings.remove(id);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }, true);
    }

    /**
     * Prefers the stored info and falls back to the running holder's info for ids the store does
     * not hold.
     */
    public DownloadInfo getDownloadInfo(int id) {
        DownloadInfo info = downloadInfoStore.getInfo(id);
        if (info == null) {
            synchronized (runningTasks) {
                DownloadTaskHolder holder = runningTasks.get(id);
                if (holder != null) {
                    info = holder.downloadInfo;
                }
            }
        }
        return info;
    }

    /**
     * Returns false for status 11. Otherwise it removes the task through the subclass first, then
     * reports the pause. Without stored info, or with status 1, a running holder is notified and
     * true is returned. Any other downloading status is set to -2 and true is returned. Every
     * other case returns false.
     */
    public boolean pause(final int id) {
        DownloadLogger.d("AbsDownloadEngine", "pause id=" + id);
        DownloadInfo info = downloadInfoStore.getInfo(id);
        if (info != null && info.getStatus() == 11) {
            return false;
        }
        synchronized (runningTasks) {
            removeTask(id);
        }
        if (info == null) {
            synchronized (runningTasks) {
                DownloadTaskHolder runningHolder = runningTasks.get(id);
                if (runningHolder != null) {
                    new TaskStatusNotifier(runningHolder, handler).notifyPause();
                    return true;
                }
            }
        } else {
            cancelAlarm(info);
            if (info.getStatus() == 1) {
                synchronized (runningTasks) {
                    DownloadTaskHolder runningHolder = runningTasks.get(id);
                    if (runningHolder != null) {
                        new TaskStatusNotifier(runningHolder, handler).notifyPause();
                        return true;
                    }
                }
            } else if (DownloadHelper.isDownloadingStatus(info.getStatus())) {
                info.setStatus(-2);
                return true;
            }
        }
        return false;
    }

    /**
     * Looks in canceledTasks first, then failedTasks. A found holder goes back through
     * enqueueTask, so the queue rules above apply to it.
     */
    public synchronized boolean restart(int id) {
        DownloadTaskHolder holder = canceledTasks.get(id);
        if (holder == null) {
            holder = failedTasks.get(id);
        }
        if (holder != null) {
            DownloadInfo info = holder.downloadInfo;
            if (info != null) {
                info.resumedOnWifi = false;
            }
            enqueueTask(holder);
            return true;
        }
        return false;
    }

    /**
     * Returns the first holder found in the order running, canceled, paused, failed, completed. It
     * takes no lock itself, and addListener calls it under the instance lock.
     */
    public final DownloadTaskHolder findTask(int id) {
        DownloadTaskHolder task = runningTasks.get(id);
        if (task == null && (task = canceledTasks.get(id)) == null && (task = pausedTasks.get(id)) == null && (task = failedTasks.get(id)) == null) {
            task = completedTasks.get(id);
        }
        return task;
    }

    /**
     * Returns true whenever the completed holder has info. Only an async-waiting task is
     * re-enqueued.
     */
    public synchronized boolean retryCompletedTask(int id) {
        DownloadTaskHolder holder = completedTasks.get(id);
        if (holder != null) {
            DownloadInfo info = holder.downloadInfo;
            if (info != null) {
                // This returns true whenever the holder has info, even when info.isAsyncHandleWaiting() is
                // false and nothing is re-enqueued.
                if (info.isAsyncHandleWaiting()) {
                    enqueueTask(holder);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The isEmpty check outside the lock skips locking when nothing is queued. The head is removed
     * only when it matches id. Example: [A, B] with id A gives [B], and tryDownload(B) follows.
     */
    public final void startNextQueuedTask(int id) {
        if (queuedTasks.isEmpty()) {
            return;
        }
        synchronized (queuedTasks) {
            DownloadTaskHolder firstTask = queuedTasks.getFirst();
            if (firstTask != null && firstTask.getDownloadId() == id) {
                queuedTasks.poll();
            }
            if (!queuedTasks.isEmpty()) {
                firstTask = queuedTasks.getFirst();
                if (firstTask != null) {
                    tryDownload(firstTask, true);
                }
            }
        }
    }

    /**
     * arg1 carries the task id and what carries the status, and obj carries the error when it is
     * an Exception. Main listeners are always dispatched, notification listeners only when the
     * info allows a notification or auto-installs without one. The same status then updates the
     * state maps.
     */
    @Override
    public void handleMessage(final Message msg) {
        final int id = msg.arg1;
        BaseException exception = (msg.obj instanceof Exception) ? (BaseException) msg.obj : null;
        synchronized (AbsDownloadEngine.class) {
            final DownloadTaskHolder holder = runningTasks.get(id);
            if (holder == null) {
                return;
            }
            final DownloadInfo info = holder.downloadInfo;
            final SparseArray<ListenerWrapper> mainListeners = holder.getTaskArray(ListenerType.MAIN);
            final SparseArray<ListenerWrapper> notifyListeners = holder.getTaskArray(ListenerType.NOTIFICATION);
            boolean needsNotify = (info != null && info.canShowNotification()) || info.isAutoInstallWithoutNotification();
            DownloadHelper.dispatchListeners(msg.what, mainListeners, true, info, exception);
            DownloadHelper.dispatchListeners(msg.what, notifyListeners, needsNotify, info, exception);
            updateTaskStatus(id, msg.what);
        }
    }
}
