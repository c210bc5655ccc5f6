/*
 * Keeps one process-wide instance and forwards download operations either to the single
 * DownloadDelegate that DownloadManagerProxy.getServiceDelegate picks for a task id, or to both
 * delegates from ImplFactory.getInstance(false) and getInstance(true) for calls that span every
 * task. The instance comes from init, which configures DownloadEngine with a builder, or from
 * getInstance, which only hands DownloadEngine the context. Calls on a single id do nothing, or
 * return null or false, when no delegate is found for that id. Lookups by URL query both delegates
 * and merge the two results through the proxy.
 */
package app.download.manager;

import app.download.core.base.common.AndroidVersion;
import vendor.sdk.core.download.engine.constants.ListenerType;
import downloader.aidl.DownloadSegment;
import downloader.aidl.ListenerWrapper;
import app.download.service.bridge.ImplFactory;
import app.download.bridge.remote.DownloadDbUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.List;

/**
 * Android socialBase 下载引擎
 * 下载过程核心管理操作类，外部可使用并对下载过程进行操作和维护
 */
public class DownloaderManager {

    // 防止重复同时初始化，使之后进线程全部等待当前线程初始化完毕补齐尾端之后在再同步获取
    public static volatile DownloaderManager instance;
    /**
     * Read only by ensureCacheDir; while it is null or empty that method returns null.
     */
    public String cacheDir;

    /**
     * Used by getInstance; unlike the builder constructor, it leaves DownloadEngine without
     * builder configuration.
     */
    public DownloaderManager() {
    }

    /**
     * 尝试初始化 DownloaderManager 实际实例是 downloader
     *
     * @param builder builder 初始化配置信息
     * @param cover   是否覆盖配置，不覆盖会保持原始初始化配置优先，可能会跟当前已经保存的配置有所差异
     */
    public static synchronized void init(DownloadBuilder builder, boolean cover) {
        // A null builder is ignored and leaves any existing instance and engine setup as it was.
        if (builder == null) {
            return;
        }
        // The first call builds the instance, and its constructor runs DownloadEngine.init. On
        // later calls the engine is set up now if it still is not, for example after
        // getInstance(context) created the instance first; if it is already set up, reinit runs
        // only when cover is true, so init(b, false) after a finished init changes nothing.
        if (instance == null) {
            instance = new DownloaderManager(builder);
        } else {
            if (!DownloadEngine.initialized) {
                DownloadEngine.init(builder);
            } else {
                if (cover) {
                    // Holds the DownloadEngine class monitor while reconfiguring, so the reinit
                    // excludes any code that synchronizes on that class.
                    synchronized (DownloadEngine.class) {
                        DownloadEngine.reinit(builder);
                    }
                }
            }
        }
    }

    public DownloaderManager(DownloadBuilder builder) {
        DownloadEngine.init(builder);
    }

    /**
     * Double-checked locking on the volatile instance. The lock is the same monitor that static
     * synchronized init uses, so the two never build instances at the same time.
     */
    public static DownloaderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloaderManager.class) {
                if (instance == null) {
                    DownloadEngine.initContext(context);
                    instance = new DownloaderManager();
                }
            }
        }
        return instance;
    }

    public void cancel(int downloadId, boolean deleteFile) {
        DownloadManagerProxy downloadManagerProxy = DownloadManagerProxy.getInstance();
        // When both delegates are in use, the task is canceled on each one, and the flag only sets
        // the order. Otherwise only the delegate that owns the id is canceled, then command 2 is
        // sent through the true-side delegate.
        if (DownloadDbUtil.useBothDelegates()) {
            // the flag decides which of the two delegates is canceled first
            if (AndroidVersion.isAvailable(8388608)) {
                DownloadDelegate firstDelegate = ImplFactory.getInstance(true);
                if (firstDelegate != null) {
                    firstDelegate.cancelDownload(downloadId, deleteFile);
                }
                DownloadDelegate secondDelegate = ImplFactory.getInstance(false);
                if (secondDelegate != null) {
                    secondDelegate.cancelDownload(downloadId, deleteFile);
                }
            } else {
                DownloadDelegate firstDelegate = ImplFactory.getInstance(false);
                if (firstDelegate != null) {
                    firstDelegate.cancelDownload(downloadId, deleteFile);
                }
                DownloadDelegate secondDelegate = ImplFactory.getInstance(true);
                if (secondDelegate != null) {
                    secondDelegate.cancelDownload(downloadId, deleteFile);
                }
            }
        } else {
            DownloadDelegate delegate = downloadManagerProxy.getServiceDelegate(downloadId);
            if (delegate != null) {
                delegate.cancelDownload(downloadId, deleteFile);
            }
            // Command 2 is sent whether or not a delegate was found for the id.
            ImplFactory.getInstance(true).notifyStatusChanged(downloadId, 2);
        }
    }

    public void clearDownloadData(int downloadId) {
        // The second argument is always true here; the caller cannot choose it.
        DownloadDelegate delegate = DownloadManagerProxy.getInstance().getServiceDelegate(downloadId);
        if (delegate != null) {
            delegate.clearDownloadData(downloadId, true);
        }
    }

    /**
     * Returns null when no delegate is found for the id, not only when the task is missing.
     */
    public DownloadInfo getDownloadInfo(int downloadId) {
        DownloadDelegate delegate = DownloadManagerProxy.getInstance().getServiceDelegate(downloadId);
        return delegate == null ? null : delegate.getDownloadInfo(downloadId);
    }

    public DownloadInfo getDownloadInfoByPath(String savePath, String fileName) {
        DownloadManagerProxy downloadManagerProxy = DownloadManagerProxy.getInstance();
        // The id is derived from the path and file-name pair, so this finds a task only if it was
        // registered under the same two values.
        int downloadId = DownloadEngine.generateId(savePath, fileName);
        DownloadDelegate delegate = downloadManagerProxy.getServiceDelegate(downloadId);
        return delegate == null ? null : delegate.getDownloadInfo(downloadId);
    }

    /**
     * Creates the directory when it is absent, and when the path exists as a plain file, deletes
     * it and creates a directory in its place. The results of mkdirs and delete are not checked
     * and any Throwable is swallowed, so the returned File may still not be a usable directory.
     */
    public File ensureCacheDir() {
        if (TextUtils.isEmpty(this.cacheDir)) {
            return null;
        }
        File dir = null;
        try {
            dir = new File(this.cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            } else if (!dir.isDirectory()) {
                dir.delete();
                dir.mkdirs();
            }
        } catch (Throwable ignored) {
        }

        return dir;
    }

    /**
     * The segment id goes through the same id-to-delegate lookup as download ids.
     */
    public DownloadSegment getDownloadSegment(int segmentId) {
        DownloadDelegate delegate = DownloadManagerProxy.getInstance().getServiceDelegate(segmentId);
        return delegate == null ? null : delegate.getSegment(segmentId);
    }

    /**
     * Asks the false-side delegate first, then the true-side one; a missing delegate adds null.
     * The empty SparseArray is passed to mergeDownloadInfos as its working store.
     */
    public List<DownloadInfo> getDownloadInfoList(String url) {
        DownloadManagerProxy downloadManagerProxy = DownloadManagerProxy.getInstance();
        SparseArray<DownloadInfo> infoArray = new SparseArray<>();
        DownloadDelegate delegate = ImplFactory.getInstance(false);
        List<DownloadInfo> infos = delegate != null ? delegate.findInfosByUrl(url) : null;
        DownloadDelegate otherDelegate = ImplFactory.getInstance(true);
        return downloadManagerProxy.mergeDownloadInfos(infos, otherDelegate != null ? otherDelegate.findInfosByUrl(url) : null, infoArray);
    }

    public boolean clearIfFileMissing(DownloadInfo downloadInfo) {
        DownloadManagerProxy downloadManagerProxy = DownloadManagerProxy.getInstance();
        // Routing uses the info's hash id, so a null downloadInfo throws here; with no delegate
        // the result is false.
        DownloadDelegate delegate = downloadManagerProxy.getServiceDelegate(downloadInfo.getHashId());
        return delegate != null && delegate.clearIfFileMissing(downloadInfo);
    }

    public void pause(int downloadId) {
        DownloadDelegate delegate = DownloadManagerProxy.getInstance().getServiceDelegate(downloadId);
        if (delegate != null) {
            delegate.pause(downloadId);
        }
    }

    @Deprecated
    public void startDownload(int downloadId) {
        DownloadDelegate delegate = DownloadManagerProxy.getInstance().getServiceDelegate(downloadId);
        if (delegate != null) {
            delegate.removeListener(downloadId, 0, null, ListenerType.MAIN, true);
        }
    }

    /**
     * The same groups list goes to both delegates, false-side first, and each is skipped when
     * null.
     */
    public void restartFailedTasks(List<String> groups) {
        DownloadManagerProxy.getInstance();
        DownloadDelegate delegate = ImplFactory.getInstance(false);
        if (delegate != null) {
            delegate.restartFailedTasks(groups);
        }
        DownloadDelegate otherDelegate = ImplFactory.getInstance(true);
        if (otherDelegate != null) {
            otherDelegate.restartFailedTasks(groups);
        }
    }

    public void restart(int downloadId) {
        DownloadDelegate delegate = DownloadManagerProxy.getInstance().getServiceDelegate(downloadId);
        if (delegate != null) {
            delegate.restart(downloadId);
        }
    }

    public void resume(int id) {
        DownloadDelegate delegate = DownloadManagerProxy.getInstance().getServiceDelegate(id);
        if (delegate != null) {
            delegate.resume(id);
        }
    }

    /**
     * A null listener returns before any lookup. The listener's hashCode is passed to dispatchTask
     * as its id, under the MAIN listener type.
     */
    @Deprecated
    public void startWithListener(int uniqueId, ListenerWrapper downloadListener, boolean isNoInterruptCallback) {
        if (downloadListener == null) {
            return;
        }
        DownloadDelegate delegate = DownloadManagerProxy.getInstance().getServiceDelegate(uniqueId);
        if (delegate != null) {
            delegate.dispatchTask(uniqueId, downloadListener.hashCode(), downloadListener, ListenerType.MAIN, true, isNoInterruptCallback);
        }
    }
}
