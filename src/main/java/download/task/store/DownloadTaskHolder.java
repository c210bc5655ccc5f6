/*
 * Keeps the state of one download together with the listener wrappers registered for it, grouped
 * by ListenerType. Wrappers sit in three id-keyed SparseArrays, one per type. taskByChannel holds
 * one wrapper per type, and channelByTaskId maps an id back to its type so that removal by id can
 * clear that entry. Each SparseArray is locked on itself around access, because SparseArray has no
 * locking of its own. merge folds another holder's registrations into this one, and notifyTasks
 * hands wrappers to DownloadManagerProxy.
 */
package download.task.store;

import vendor.sdk.core.download.monitor.MonitorHelper;
import vendor.sdk.core.download.engine.logger.DownloadLogger;
import vendor.sdk.core.download.engine.constants.ListenerType;
import downloader.aidl.DownloadError;
import downloader.aidl.TaskListener;
import downloader.aidl.DownloadEventListener;
import downloader.aidl.NetworkHandler;
import downloader.aidl.ConnectionPool;
import downloader.aidl.ListenerWrapper;
import downloader.aidl.DownloadSegment;
import downloader.aidl.DownloadCallbacks;
import vendor.sdk.core.download.engine.depend.SegmentManager;
import downloader.aidl.DownloadStore;
import app.download.manager.DownloadManagerProxy;
import vendor.sdk.core.download.engine.impl.TaskConfig;
import app.download.manager.IdConverter;
import app.download.manager.OffsetCalculator;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskHolder {

    /**
     * Holds at most one wrapper per type, the last one set through a setter or through putTask
     * with autoClear; being a ConcurrentHashMap, it is read and written here without an explicit
     * lock.
     */
    public final Map<ListenerType, ListenerWrapper> taskByChannel = new ConcurrentHashMap<>();

    /**
     * Id-to-type index written together with taskByChannel, so that removeTask without
     * deleteByTask can find which channel entry an id owns.
     */
    public final SparseArray<ListenerType> channelByTaskId = new SparseArray<>();

    public DownloadError eventDispatcher;

    public DownloadCallbacks downloadCallbacks;

    public DownloadInfo downloadInfo;

    public SegmentManager segmentManager;

    public DownloadInfo.Builder infoBuilder = new DownloadInfo.Builder();

    public DownloadSegment segmentWriter;

    public boolean interrupted = false;

    public ConnectionPool connectionPool;

    public NetworkHandler networkHandler;

    public OffsetCalculator retryPolicy;

    public IdConverter progressTracker;

    public TaskConfig taskConfig;

    public DownloadEventListener notifier;

    public DownloadStore downloadStore;

    /**
     * Per-type registries keyed by task id; a later put with the same id replaces the earlier
     * wrapper.
     */
    public final SparseArray<ListenerWrapper> mainTasks = new SparseArray<>();
    public final SparseArray<ListenerWrapper> subTasks = new SparseArray<>();
    public final SparseArray<ListenerWrapper> notificationTasks = new SparseArray<>();

    public final List<TaskListener> listeners = new ArrayList<>();

    /**
     * Any type other than these three yields null, which putTask and removeTask take as meaning
     * there is no per-type store.
     */
    public SparseArray<ListenerWrapper> getTaskArray(ListenerType taskType) {
        if (taskType == ListenerType.MAIN) {
            return mainTasks;
        }
        if (taskType == ListenerType.SUB) {
            return subTasks;
        }
        return taskType == ListenerType.NOTIFICATION ? notificationTasks : null;
    }

    /**
     * Null listeners and listeners already present by equals are skipped; returns this so calls
     * can be chained.
     */
    public DownloadTaskHolder addListener(TaskListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
        return this;
    }

    /**
     * Only with autoClear does the wrapper also become its type's channel entry, with the id
     * recorded in channelByTaskId; without it only the per-type array is updated.
     */
    public void putTask(int id, ListenerWrapper task, ListenerType taskType, boolean autoClear) {
        if (task == null) {
            return;
        }

        if (autoClear && taskByChannel != null) {
            taskByChannel.put(taskType, task);

            synchronized (channelByTaskId) {
                channelByTaskId.put(id, taskType);
            }
        }

        // For a type with no array the channel registration above still stands, but nothing is
        // stored by id.
        SparseArray<ListenerWrapper> taskArray = getTaskArray(taskType);
        if (taskArray == null) {
            return;
        }

        synchronized (taskArray) {
            taskArray.put(id, task);
        }
    }

    /**
     * Meant for the case where an identical download is already running: MAIN and SUB wrappers are
     * dispatched to that download, notification wrappers are not, and error 1003 is reported
     * instead of starting a new download.
     */
    public void addListenerToRunningTask() {
        DownloadLogger.log("DownloadTask", "same task just tryDownloading, so add listener in last task instead of tryDownload");
        notifyTasks(ListenerType.MAIN);
        notifyTasks(ListenerType.SUB);

        BaseException error = new BaseException(
                1003,
                "has another same task, add Listener to old task"
        );
        MonitorHelper.reportError(eventDispatcher, downloadInfo, error, 0);
    }

    public void merge(DownloadTaskHolder oldTask) {
        // Channel entries already present here win; only types missing here are taken from the
        // other holder.
        for (Map.Entry<ListenerType, ListenerWrapper> entry : oldTask.taskByChannel.entrySet()) {
            if (entry != null && !taskByChannel.containsKey(entry.getKey())) {
                taskByChannel.put(entry.getKey(), entry.getValue());
            }
        }

        // Entries of the other holder replace entries with the same id here.
        try {
            // Removing the other holder's ids before copying means shared ids end up with its
            // wrapper: here {1:A, 2:B} merged with {2:C} gives {1:A, 2:C}. Only this holder's
            // array is locked.
            if (oldTask.mainTasks.size() != 0) {
                synchronized (mainTasks) {
                    removeTasks(mainTasks, oldTask.mainTasks);
                    copyTasks(oldTask.mainTasks, mainTasks);
                }
            }

            if (oldTask.subTasks.size() != 0) {
                synchronized (subTasks) {
                    removeTasks(subTasks, oldTask.subTasks);
                    copyTasks(oldTask.subTasks, subTasks);
                }
            }

            if (oldTask.notificationTasks.size() != 0) {
                synchronized (notificationTasks) {
                    removeTasks(notificationTasks, oldTask.notificationTasks);
                    copyTasks(oldTask.notificationTasks, notificationTasks);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatch happens while the array's lock is held, so puts and removes on the same type wait
     * until every wrapper has been handed over under this download's hash id.
     */
    public final void notifyTasks(ListenerType taskType) {
        SparseArray<ListenerWrapper> taskArray = getTaskArray(taskType);
        synchronized (taskArray) {
            for (int i = 0; i < taskArray.size(); i++) {
                int id = taskArray.keyAt(i);
                ListenerWrapper task = taskArray.get(id);
                if (task != null) {
                    DownloadManagerProxy.getInstance().dispatchTask(getDownloadId(), task, taskType, false);
                }
            }
        }
    }

    /**
     * Unlike merge, this first clears newTasks, so afterwards it holds exactly the non-null
     * entries of oldTasks; no lock is taken here.
     */
    public final void resetTasks(SparseArray<ListenerWrapper> newTasks, SparseArray<ListenerWrapper> oldTasks) {
        newTasks.clear();
        for (int i = 0; i < oldTasks.size(); i++) {
            int id = oldTasks.keyAt(i);
            ListenerWrapper task = oldTasks.get(id);
            if (task != null) {
                newTasks.put(id, task);
            }
        }
    }

    public int getDownloadId() {
        // Returns 0 while no DownloadInfo has been set.
        return downloadInfo == null ? 0 : downloadInfo.getHashId();
    }

    /**
     * Turns an enum ordinal back into a ListenerType; out-of-range values such as -1 or
     * values().length give null.
     */
    public static ListenerType toExecutorType(int ordinal) {
        ListenerType[] types = ListenerType.values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : null;
    }

    /**
     * Unlike putTask, the setters always record the wrapper as the type's channel entry and map
     * the id to the type.
     */
    public DownloadTaskHolder setMainTask(int id, ListenerWrapper task) {
        if (task != null) {
            synchronized (mainTasks) {
                mainTasks.put(id, task);
            }
            taskByChannel.put(ListenerType.MAIN, task);
            synchronized (channelByTaskId) {
                channelByTaskId.put(id, ListenerType.MAIN);
            }
        }
        return this;
    }

    public DownloadTaskHolder setNotificationTask(int id, ListenerWrapper task) {
        if (task != null) {
            synchronized (notificationTasks) {
                notificationTasks.put(id, task);
            }
            taskByChannel.put(ListenerType.NOTIFICATION, task);
            synchronized (channelByTaskId) {
                channelByTaskId.put(id, ListenerType.NOTIFICATION);
            }
        }
        return this;
    }

    /**
     * Only the keys of sourceTasks matter: each of its ids is removed from targetTasks. A null
     * array on either side makes this a no-op.
     */
    public final void removeTasks(SparseArray targetTasks, SparseArray sourceTasks) {
        if (targetTasks == null || sourceTasks == null) {
            return;
        }
        int size = sourceTasks.size();
        for (int i = 0; i < size; i++) {
            int id = sourceTasks.keyAt(i);
            targetTasks.remove(id);
        }
    }

    /**
     * Copies every entry of sourceTasks into targetTasks, overwriting any existing entry with the
     * same id.
     */
    public final void copyTasks(SparseArray sourceTasks, SparseArray targetTasks) {
        if (sourceTasks == null || targetTasks == null) {
            return;
        }
        int size = sourceTasks.size();
        for (int i = 0; i < size; i++) {
            int id = sourceTasks.keyAt(i);
            targetTasks.put(id, sourceTasks.get(id));
        }
    }

    public DownloadTaskHolder setSubTask(int id, ListenerWrapper task) {
        if (task != null) {
            synchronized (subTasks) {
                subTasks.put(id, task);
            }
            taskByChannel.put(ListenerType.SUB, task);
            synchronized (channelByTaskId) {
                channelByTaskId.put(id, ListenerType.SUB);
            }
        }
        return this;
    }

    /**
     * With deleteByTask the type's channel entry is dropped and the slot holding that wrapper is
     * removed, the channel's wrapper taking precedence over the one passed in; otherwise removal
     * goes by id and clears whatever channel entry that id was mapped to.
     */
    public void removeTask(int id, ListenerWrapper task, ListenerType taskType, boolean deleteByTask) {
        SparseArray<ListenerWrapper> taskArray = getTaskArray(taskType);
        // For a type with no array only the channel entry can be dropped, and only when
        // deleteByTask is set.
        if (taskArray == null) {
            if (deleteByTask && taskByChannel.containsKey(taskType)) {
                taskByChannel.remove(taskType);
            }
            return;
        }

        synchronized (taskArray) {
            if (deleteByTask) {
                if (taskByChannel.containsKey(taskType)) {
                    task = taskByChannel.get(taskType);
                    taskByChannel.remove(taskType);
                }

                if (task != null) {
                    // indexOfValue matches by reference, so only the same wrapper instance is
                    // found; removeAt then drops one slot even if that wrapper is stored under
                    // several ids.
                    int idx = taskArray.indexOfValue(task);
                    if (idx >= 0 && idx < taskArray.size()) {
                        taskArray.removeAt(idx);
                    }
                }

            } else {
                taskArray.remove(id);

                synchronized (channelByTaskId) {
                    // An id with no mapping leaves taskByChannel untouched, and the mapping is
                    // removed only when its type still has a channel entry.
                    ListenerType mappedType = channelByTaskId.get(id);
                    if (mappedType != null && taskByChannel.containsKey(mappedType)) {
                        taskByChannel.remove(mappedType);
                        channelByTaskId.remove(id);
                    }
                }
            }
        }
    }
}
