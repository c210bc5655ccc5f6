/*
 * Converts download callbacks and task state between local objects and AIDL binder interfaces so
 * they can cross a process boundary in either direction. Remote-to-local wrappers (wrapListener,
 * unwrapCallback) catch RemoteException and print it, returning false or null where a value is
 * needed. Local-to-remote stubs (wrapCallback, wrapDispatch) call straight through, and
 * wrapDispatch can re-post each event onto the main looper through the shared mainHandler.
 * dispatchListeners pulls listeners out of a remote TaskAccessor into a DownloadTaskHolder, while
 * wrapManager does the reverse, exposing a holder as a TaskAccessor whose getters wrap the
 * holder's fields on demand.
 */
package app.download.bridge.remote;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import app.download.manager.IdConverter;
import app.download.manager.OffsetCalculator;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import download.task.store.DownloadTaskHolder;
import app.download.bridge.task.TaskAccessor;

import downloader.aidl.ChunkListenerBase;
import downloader.aidl.ConnectionPool;
import downloader.aidl.DownloadAidlListener;
import downloader.aidl.DownloadAidlMonitor;
import downloader.aidl.DownloadCallbacks;
import downloader.aidl.DownloadEventListener;
import downloader.aidl.ExtendedDownloadListener;
import downloader.aidl.DownloadError;
import downloader.aidl.DownloadSegment;
import downloader.aidl.DownloadStore;
import app.download.bridge.aidl.DownloadStoreView;
import downloader.aidl.IDownloadHandler;
import downloader.aidl.IDownloadSettings;
import app.download.bridge.aidl.IdConverterView;
import downloader.aidl.ListenerWrapper;
import downloader.aidl.NetworkHandler;
import app.download.bridge.aidl.NetworkHandlerView;
import app.download.bridge.aidl.OffsetCalculatorView;
import downloader.aidl.RemoteDownloadListener;
import downloader.aidl.RemoteListenerService;
import downloader.aidl.ResultListener;
import downloader.aidl.TaskListener;
import app.download.bridge.aidl.TaskListenerView;

import vendor.sdk.core.download.engine.constants.ListenerType;

public class DownloadCallbackAdapter {
    /**
     * Created when the class loads and shared by every stub that wrapDispatch builds; posting
     * through it queues callbacks on the main looper in the order they were posted.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    // Wraps a remote listener as a local one; remote failures are only logged.
    public static ListenerWrapper wrapListener(DownloadAidlListener listener) {
        // A null remote listener yields null rather than a wrapper, so callers must check the
        // result; dispatchListeners filters out nulls before calling this.
        if (listener == null) {
            return null;
        } else {
            // The result is an ExtendedDownloadListener, so wrapDispatch's instanceof check passes
            // and extended events survive a round trip through both wrappers.
            return new ExtendedDownloadListener() {

                @Override
                public void onPending(DownloadInfo downloadInfo) {
                    // Each forwarding call runs synchronously on the caller's thread; a
                    // RemoteException, such as the one thrown when the remote process has died, is
                    // printed and that event is lost with no retry.
                    try {
                        listener.onPending(downloadInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReady(DownloadInfo downloadInfo) {
                    try {
                        listener.onReady(downloadInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRetryFailed(DownloadInfo downloadInfo, BaseException baseException) {
                    try {
                        listener.onRetryFailed(downloadInfo, baseException);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(DownloadInfo downloadInfo, BaseException baseException) {
                    try {
                        listener.onError(downloadInfo, baseException);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCanceled(DownloadInfo downloadInfo) {
                    try {
                        listener.onCanceled(downloadInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPaused(DownloadInfo downloadInfo) {
                    try {
                        listener.onPaused(downloadInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPrepared(DownloadInfo downloadInfo) {
                    try {
                        listener.onPrepared(downloadInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(DownloadInfo downloadInfo, BaseException baseException) {
                    try {
                        listener.onFailed(downloadInfo, baseException);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSucceeded(DownloadInfo downloadInfo) {
                    try {
                        listener.onSucceeded(downloadInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStarted(DownloadInfo downloadInfo) {
                    try {
                        listener.onStarted(downloadInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDownloading(DownloadInfo downloadInfo) {
                    try {
                        listener.onDownloading(downloadInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onExtendedEvent(DownloadInfo downloadInfo) {
                    // The local extended event is sent across as onConnected, and wrapDispatch
                    // maps onConnected back to onExtendedEvent, so the two names carry the same
                    // event on either side.
                    try {
                        listener.onConnected(downloadInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    /**
     * Exposes a local DownloadSegment over AIDL; calls go straight to the local object on whatever
     * thread delivers them, and null input gives null so getDownloadSettings can pass an unset
     * segment through.
     */
    public static IDownloadSettings wrapCallback(DownloadSegment listener) {
        if (listener == null) {
            return null;
        } else {
            return new IDownloadSettings.SettingsStub() {

                @Override
                public void onEvent(int event, DownloadInfo downloadInfo, String name, String extra) {
                    listener.onEvent(event, downloadInfo, name, extra);
                }

                @Override
                public boolean check(boolean value) {
                    return listener.check(value);
                }

                @Override
                public String getValue() {
                    return listener.getValue();
                }
            };
        }
    }

    /**
     * Inverse of wrapCallback: wraps a remote settings binder as a local DownloadSegment, and null
     * gives null.
     */
    public static DownloadSegment unwrapCallback(IDownloadSettings settings) {
        if (settings == null) {
            return null;
        } else {
            return new DownloadSegment() {

                @Override
                public void onEvent(int event, DownloadInfo downloadInfo, String name, String extra) {
                    try {
                        settings.onEvent(event, downloadInfo, name, extra);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean check(boolean value) {
                    try {
                        return settings.check(value);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // A failed remote check reports false, so callers cannot tell a remote
                        // failure from a real false answer.
                        return false;
                    }
                }

                @Override
                public String getValue() {
                    try {
                        return settings.getValue();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // A failed remote read likewise yields null, the same result as an unset
                        // value.
                        return null;
                    }
                }
            };
        }
    }

    // Exposes a local listener over AIDL, optionally delivering each callback on the main thread.
    public static DownloadAidlListener wrapDispatch(ListenerWrapper listener, boolean shouldRunOnMainThread) {
        // Null input yields null, which getSingleListener relies on when the holder has no
        // listener for the channel.
        if (listener == null) {
            return null;
        } else {
            // Each AIDL callback below forwards to the same-named method on listener, except
            // onConnected, which becomes onExtendedEvent, and getCount, which returns an identity
            // key.
            return new DownloadAidlListener.ListenerStub() {

                @Override
                public void onConnected(DownloadInfo downloadInfo) {
                    // Extended events reach only listeners that implement ExtendedDownloadListener;
                    // for any other listener they are dropped silently.
                    if (listener instanceof ExtendedDownloadListener) {
                        if (shouldRunOnMainThread) {
                            // The runnable keeps a reference to downloadInfo, so the main thread
                            // reads that object later, after this binder method has already
                            // returned.
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    ((ExtendedDownloadListener) listener).onExtendedEvent(downloadInfo);
                                }
                            });
                        } else {
                            ((ExtendedDownloadListener) listener).onExtendedEvent(downloadInfo);
                        }
                    }
                }

                @Override
                public void onStarted(DownloadInfo downloadInfo) {
                    // When shouldRunOnMainThread is false the listener runs on the thread that
                    // delivered the call; when true the event is only queued and this method
                    // returns before the listener runs. Every callback below repeats this branch.
                    if (!shouldRunOnMainThread) {
                        listener.onStarted(downloadInfo);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onStarted(downloadInfo);
                            }
                        });
                    }
                }

                @Override
                public void onDownloading(DownloadInfo downloadInfo) {
                    if (!shouldRunOnMainThread) {
                        listener.onDownloading(downloadInfo);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onDownloading(downloadInfo);
                            }
                        });
                    }
                }

                @Override
                public void onPaused(DownloadInfo downloadInfo) {
                    if (!shouldRunOnMainThread) {
                        listener.onPaused(downloadInfo);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onPaused(downloadInfo);
                            }
                        });
                    }
                }

                @Override
                public void onFailed(DownloadInfo downloadInfo, BaseException baseException) {
                    if (!shouldRunOnMainThread) {
                        listener.onFailed(downloadInfo, baseException);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onFailed(downloadInfo, baseException);
                            }
                        });
                    }
                }

                @Override
                public void onCanceled(DownloadInfo downloadInfo) {
                    if (!shouldRunOnMainThread) {
                        listener.onCanceled(downloadInfo);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onCanceled(downloadInfo);
                            }
                        });
                    }
                }

                @Override
                public void onSucceeded(DownloadInfo downloadInfo) {
                    if (!shouldRunOnMainThread) {
                        listener.onSucceeded(downloadInfo);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onSucceeded(downloadInfo);
                            }
                        });
                    }
                }

                @Override
                public void onError(DownloadInfo downloadInfo, BaseException baseException) {
                    if (!shouldRunOnMainThread) {
                        listener.onError(downloadInfo, baseException);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onError(downloadInfo, baseException);
                            }
                        });
                    }
                }

                @Override
                public void onReady(DownloadInfo downloadInfo) {
                    if (!shouldRunOnMainThread) {
                        listener.onReady(downloadInfo);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onReady(downloadInfo);
                            }
                        });
                    }
                }

                @Override
                public void onRetryFailed(DownloadInfo downloadInfo, BaseException baseException) {
                    if (!shouldRunOnMainThread) {
                        listener.onRetryFailed(downloadInfo, baseException);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onRetryFailed(downloadInfo, baseException);
                            }
                        });
                    }
                }

                @Override
                public void onPending(DownloadInfo downloadInfo) {
                    if (!shouldRunOnMainThread) {
                        listener.onPending(downloadInfo);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onPending(downloadInfo);
                            }
                        });
                    }
                }

                @Override
                public void onPrepared(DownloadInfo downloadInfo) {
                    if (!shouldRunOnMainThread) {
                        listener.onPrepared(downloadInfo);
                    } else {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onPrepared(downloadInfo);
                            }
                        });
                    }
                }

                @Override
                public int getCount() {
                    // The local listener's hash code serves as the key under which
                    // dispatchListeners stores this listener; when two entries have equal keys,
                    // the later put replaces the earlier one.
                    return listener.hashCode();
                }
            };
        }
    }

    // Replaces the holder's listeners of the given type with local wrappers of the accessor's listeners.
    public static void dispatchListeners(DownloadTaskHolder holder, TaskAccessor manager, ListenerType type) throws RemoteException {
        // Keyed by each remote listener's getCount(); for stubs built by wrapDispatch that is the
        // local listener's hashCode, so sending the same listener twice keeps one entry.
        SparseArray<ListenerWrapper> arr = new SparseArray<>();
        // The count is re-read from the remote accessor on every iteration, one binder call each
        // time; a RemoteException from it or from getListener leaves through the throws clause
        // before the holder is touched.
        for (int i = 0; i < manager.getListenerCount(type.ordinal()); i++) {
            DownloadAidlListener listener = manager.getListener(type.ordinal(), i);
            // Null entries are skipped, so arr can hold fewer entries than the reported count.
            if (listener != null) {
                arr.put(listener.getCount(), wrapListener(listener));
            }
        }
        // Only the reset is guarded: any Throwable from it is printed and swallowed, and the
        // method still returns normally, giving the caller no signal.
        try {
            if (type == ListenerType.MAIN) {
                // Each branch holds the lock of the array being replaced while resetTasks runs; a
                // type other than these three leaves the holder unchanged and arr is discarded.
                synchronized (holder.mainTasks) {
                    holder.resetTasks(holder.mainTasks, arr);
                }

            } else if (type == ListenerType.SUB) {
                synchronized (holder.subTasks) {
                    holder.resetTasks(holder.subTasks, arr);
                }
            } else if (type == ListenerType.NOTIFICATION) {
                synchronized (holder.notificationTasks) {
                    holder.resetTasks(holder.notificationTasks, arr);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Each getter reads the holder field at call time and builds a new wrapper on every call,
     * returning null for an unset field, so remote callers see the holder's current state rather
     * than a snapshot.
     */
    public static TaskAccessor wrapManager(DownloadTaskHolder holder) {
        return new TaskAccessor.TaskAccessorStub() {

            @Override
            public DownloadAidlListener getSingleListener(int ordinal) {
                // The int is converted to the holder's ListenerType before the channel lookup.
                ListenerType type = DownloadTaskHolder.toExecutorType(ordinal);
                // Type 1 is delivered directly; all others are posted to the main thread.
                return wrapDispatch(holder.taskByChannel.get(type), ordinal != 1);
            }

            @Override
            public TaskListenerView getTaskListener(int index) {
                TaskListener listener;
                // The size check and get happen under the list's lock, so an index past the end
                // gives null instead of an exception even while other code that locks the list
                // changes it.
                synchronized (holder.listeners) {
                    listener = holder.listeners.size() > index ? holder.listeners.get(index) : null;
                }
                // A null slot and an out-of-range index both give null; only a found listener is
                // wrapped.
                return listener != null ? new TaskListenerWrapper(listener) : null;
            }

            @Override
            public DownloadInfo getDownloadInfo() {
                // Returned as is, without a wrapper, just as the callbacks above pass DownloadInfo
                // across directly.
                return holder.downloadInfo;
            }

            @Override
            public IdConverterView getIdConverter() {
                // Each field is read once into a local before the null check, so a field cleared
                // concurrently cannot be seen as non-null and then wrapped as null.
                IdConverter converter = holder.progressTracker;
                return converter == null ? null : new IdConverterWrapper(converter);
            }

            @Override
            public IDownloadSettings getDownloadSettings() {
                DownloadSegment segment = holder.segmentWriter;
                // No null check here because wrapCallback itself maps null to null.
                return wrapCallback(segment);
            }

            @Override
            public ChunkListenerBase getChunkListener() {
                DownloadCallbacks callbacks = holder.downloadCallbacks;
                return callbacks == null ? null : new DownloadCallbacksAdapter(callbacks);
            }

            @Override
            public DownloadStoreView getDownloadStore() {
                DownloadStore store = holder.downloadStore;
                return store == null ? null : new DownloadStoreWrapper(store);
            }

            @Override
            public RemoteDownloadListener getDownloadListener() {
                DownloadEventListener eventListener = holder.notifier;
                return eventListener == null ? null : new EventListenerWrapper(eventListener);
            }

            @Override
            public RemoteListenerService getListenerService() {
                ResultListener resultListener = holder.infoBuilder;
                return resultListener == null ? null : new ResultListenerWrapper(resultListener);
            }

            @Override
            public OffsetCalculatorView getOffsetCalculator() {
                OffsetCalculator calculator = holder.retryPolicy;
                return calculator == null ? null : new OffsetCalculatorWrapper(calculator);
            }

            @Override
            public NetworkHandlerView getNetworkHandler() {
                NetworkHandler handler = holder.networkHandler;
                return handler == null ? null : new NetworkHandlerWrapper(handler);
            }

            @Override
            public DownloadAidlMonitor getMonitor() {
                DownloadError error = holder.eventDispatcher;
                return error == null ? null : new DownloadAidlMonitorWrapper(error);
            }

            @Override
            public IDownloadHandler getDownloadHandler() {
                ConnectionPool pool = holder.connectionPool;
                return pool == null ? null : new ConnectionPoolHandler(pool);
            }

            @Override
            public int getTaskListenerCount() {
                return holder.listeners.size();
            }

            @Override
            public int getListenerCount(int ordinal) {
                SparseArray<ListenerWrapper> taskArray;
                // The int is converted the same way as in getSingleListener and getListener, so
                // all three address the same array for a given ordinal.
                ListenerType type = DownloadTaskHolder.toExecutorType(ordinal);
                taskArray = holder.getTaskArray(type);
                int size = 0;
                // A missing array counts as zero listeners, which makes the loop in
                // dispatchListeners run zero times.
                if (taskArray == null) {
                    return 0;
                }
                synchronized (taskArray) {
                    size = taskArray.size();
                }
                return size;
            }

            @Override
            public DownloadAidlListener getListener(int ordinal, int index) {
                ListenerWrapper listenerWrapper = null;
                ListenerType type = DownloadTaskHolder.toExecutorType(ordinal);
                SparseArray<ListenerWrapper> taskArray = holder.getTaskArray(type);
                // A negative index or a missing array gives null without taking any lock.
                if (taskArray != null && index >= 0) {
                    synchronized (taskArray) {
                        // The bound check and keyAt run under one lock so the size cannot change
                        // between them; index counts keys in ascending order, for example with
                        // keys 7 and 42, index 1 picks the listener stored under 42.
                        if (index < taskArray.size()) {
                            listenerWrapper = taskArray.get(taskArray.keyAt(index));
                        }
                    }
                }
                if (listenerWrapper != null) {
                    // Wrapped with the same rule as getSingleListener: ordinal 1 calls the
                    // listener directly, and any other ordinal posts to the main thread.
                    return wrapDispatch(listenerWrapper, ordinal != 1);
                } else {
                    return null;
                }
            }
        };
    }
}
