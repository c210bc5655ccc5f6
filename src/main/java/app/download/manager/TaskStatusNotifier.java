package app.download.manager;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import download.task.store.DownloadTaskHolder;
import downloader.watchdog.CallbackHandler;
import sdk.download.core.base.helper.DownloadHelper;
import vendor.sdk.core.download.engine.constants.ListenerType;

/**
 * Moves a task to a status: the info and the task store take it, its SUB listeners are told, and
 * the engine's handler gets a message (what = status, arg1 = id, obj = error) that reaches its MAIN
 * and NOTIFICATION listeners.
 */
public class TaskStatusNotifier {
    public final DownloadTaskHolder holder;
    public final CallbackHandler handler;
    public final DownloadInfo info;
    public final DownloadDao dao;

    public TaskStatusNotifier(DownloadTaskHolder holder, CallbackHandler handler) {
        this.holder = holder;
        this.handler = handler;
        // A null holder leaves info null, and then notifyStatus returns at once without touching
        // the store.
        this.info = holder != null ? holder.downloadInfo : null;
        this.dao = DownloadEngine.getDao();
    }

    public void notifyError(BaseException e) {
        notifyStatus(-1, e, true);
    }

    public void notifyWaiting() {
        notifyStatus(-5, null, true);
    }

    public void notifyPause() {
        notifyStatus(-2, null, true);
    }

    /**
     * The status is set and stored before any listener hears of it, so listeners that read info
     * see the new status. With notifyListeners false, only info and the store change.
     */
    public void notifyStatus(int status, BaseException e, boolean notifyListeners) {
        if (info == null) {
            return;
        }
        info.setStatus(status);
        if (dao != null) {
            dao.putInfo(info);
        }
        if (notifyListeners && holder != null) {
            // SUB listeners hear on this thread, MAIN and NOTIFICATION ones through the handler.
            DownloadHelper.dispatchListeners(status, holder.getTaskArray(ListenerType.SUB), true, info, e);
        }
        if (notifyListeners && handler != null) {
            // arg2 is always 0, and e is null for waiting and pause.
            handler.sendMessage(handler.obtainMessage(status, info.getHashId(), 0, e));
        }
    }
}
