package app.download.manager;

import app.download.service.bridge.ImplFactory;
import vendor.sdk.core.download.engine.constants.ListenerType;
import downloader.aidl.DownloadCallbacks;
import downloader.aidl.ListenerWrapper;
import sdk.download.core.downloader.impl.model.TaskEntry;
import app.download.bridge.remote.DownloadDbUtil;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes download requests to the delegate chosen per download id.
 */
public class DownloadManagerProxy {
    /**
     * Singleton instance.
     */
    public static volatile DownloadManagerProxy instance;

    /**
     * Status map of download tasks.
     */
    public volatile SparseArray<Boolean> statusMap;
    /**
     * Main-looper handler, created in the constructor.
     */
    public Handler mainHandler;

    public volatile List<TaskEntry> taskList;


    /**
     * Double-checked lazy singleton; instance is volatile so other threads see a fully built
     * object.
     */
    public static DownloadManagerProxy getInstance() {
        if (instance == null) {
            synchronized (DownloadManagerProxy.class) {
                if (instance == null) {
                    instance = new DownloadManagerProxy();
                }
            }
        }
        return instance;
    }

    public DownloadManagerProxy() {
        statusMap = new SparseArray<>();
        mainHandler = new Handler(Looper.getMainLooper());
        taskList = new ArrayList<>();
    }

    /**
     * Retrieves the callback listener for a download.
     *
     * @param downloadId Download id.
     * @return Callback listener.
     */
    public DownloadCallbacks getEventListener(int downloadId) {
        // Returns null when no delegate is resolved, rather than throwing.
        DownloadDelegate delegate = getServiceDelegate(downloadId);
        if (delegate == null) {
            return null;
        }
        return delegate.getOptions(downloadId);
    }

    /**
     * Resolve the status code of the download.
     *
     * @param downloadId Download id.
     * @return Status code of the download.
     */
    public int getDownloadStatus(int downloadId) {
        // Asks the remote implementation only in multi-process mode when it is running; otherwise
        // uses the local map.
        if (!DownloadDbUtil.isSingleProcess()) {
            if (ImplFactory.getInstance(true).isRunning()) {
                return ImplFactory.getInstance(true).getDownloadStatus(downloadId);
            }
        }
        return getLocalStatus(downloadId);
    }

    /**
     * Entries already in sparseArray win over both lists, and primary wins over secondary for the
     * same getHashId() key; null items are skipped. The result follows key order, not list order, and
     * sparseArray is filled in as a side effect.
     */
    public final List<DownloadInfo> mergeDownloadInfos(List<DownloadInfo> primary, List<DownloadInfo> secondary, SparseArray<DownloadInfo> sparseArray) {
        List<DownloadInfo> results = new ArrayList<>();
        if (primary != null) {
            for (DownloadInfo downloadInfo : primary) {
                if (downloadInfo != null && sparseArray.get(downloadInfo.getHashId()) == null) {
                    sparseArray.put(downloadInfo.getHashId(), downloadInfo);
                }
            }
        }
        if (secondary != null) {
            for (DownloadInfo downloadInfo : secondary) {
                if (downloadInfo != null && sparseArray.get(downloadInfo.getHashId()) == null) {
                    sparseArray.put(downloadInfo.getHashId(), downloadInfo);
                }
            }
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            int hashId = sparseArray.keyAt(i);
            results.add(sparseArray.get(hashId));
        }
        return results;
    }

    /**
     * Notify the status of a task.
     *
     * @param downloadId Download id.
     * @param isRunning  Whether running.
     */
    public void notifyDownloadStatus(int downloadId, boolean isRunning) {
        // The local map is always updated, even when the remote one is also told.
        setLocalStatus(downloadId, isRunning);
        if (!DownloadDbUtil.isSingleProcess()) {
            if (ImplFactory.getInstance(true).isRunning()) {
                ImplFactory.getInstance(true).notifyDownloadStatus(downloadId, isRunning);
            }
        }
        boolean inSingleProcess;
        synchronized (DownloadEngine.class) {
            inSingleProcess = DownloadEngine.initialized;
        }
        // Returns early when DownloadEngine is initialized in this process or the app runs
        // single-process, so no service intent is sent.
        if (inSingleProcess || DownloadDbUtil.isSingleProcess()) {
            return;
        }
        // Only a non-main process starts DownloadHandleService to pass the id on; start failures
        // are printed and swallowed.
        if (!DownloadDbUtil.isMainProcess()) {
            try {
                Intent intent = new Intent(DownloadEngine.getContext(), DownloadHandleService.class);
                intent.setAction("com.ss.android.downloader.action.PROCESS_NOTIFY");
                intent.putExtra("extra_download_id", downloadId);
                DownloadEngine.getContext().startService(intent);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


    /**
     * Dispatch a download task through the matching delegate.
     *
     * @param downloadId      Download task id to dispatch.
     * @param listenerWrapper Listener delegate.
     */
    public void dispatchTask(int downloadId, ListenerWrapper listenerWrapper, ListenerType executorType, boolean asc) {
        DownloadDelegate delegate = getServiceDelegate(downloadId);
        if (delegate == null) {
            return;
        }
        // The listener's hashCode() fills the second argument, so listenerWrapper must not be
        // null.
        delegate.attachListener(downloadId, listenerWrapper.hashCode(), listenerWrapper, executorType, asc);
    }

    /**
     * Look up the local status of a download id.
     *
     * @param downloadId Download id.
     * @return 1 if the stored flag is set, 0 if it is cleared, -1 if none is stored.
     */
    public synchronized int getLocalStatus(int downloadId) {
        // Synchronized with setLocalStatus, so the null check and the read see the same map state.
        if (statusMap.get(downloadId) == null) {
            return -1;
        }
        return statusMap.get(downloadId) ? 1 : 0;
    }

    /**
     * Store a local status for the download id.
     *
     * @param downloadId Download id.
     * @param isRunning  Whether running.
     */
    public synchronized void setLocalStatus(int downloadId, boolean isRunning) {
        statusMap.put(downloadId, isRunning ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Resolve the delegate responsible for this download.
     *
     * @param downloadId Download id.
     * @return Delegate instance.
     */
    public DownloadDelegate getServiceDelegate(int downloadId) {
        // Passes true to the factory only when the local status is 1 and the app is multi-process;
        // -1 and 0 both give false.
        boolean local = getDownloadStatus(downloadId) == 1
                && !DownloadDbUtil.isSingleProcess();
        return ImplFactory.getInstance(local);
    }
}
