package ad.download.control;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.download.core.api.base.info.DownloadShortInfo;
import ad.download.core.api.base.model.DownloadStatusChangeListener;
import ad.download.core.lib.control.model.ModelBox;
import ad.download.core.lib.control.model.ModelManager;
import ad.download.core.lib.event.AdEventHandler;
import ad.download.core.lib.util.AdUtils;
import ad.download.core.lib.util.WeakHandler;
import ad.download.core.socialbase.appdownloader.StatusMapper;
import downloader.aidl.BaseDownloadListener;

/** Stand-in for the ad SDK's download library (not served): the controller's per-ad state and its status fan-out. */
public class DownloadHelper {
    public long modelId;
    public ModelBox modelBox;
    public ClickCallback pendingClickCallback;
    public boolean fileStatusReported;

    public void bindModel(long id) {
        modelId = id;
        modelBox = ModelManager.Holder.INSTANCE.getModelBox(id);
    }

    /** The app's own download folder, null without a context or external storage. */
    public String getDownloadPath() {
        Context context = GlobalInfo.getContext();
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** Reports a click on the ad's current download status. */
    public void handleStatusClick(DownloadInfo info, boolean fromUserClick) {
        AdEventHandler.Holder.INSTANCE.sendClickStatusEvent(modelId, fromUserClick ? 1 : 2, info);
    }

    /** Tells every listener the record's status, as the button shows it. */
    public void notifyStatus(DownloadInfo info, DownloadShortInfo shortInfo, List<DownloadStatusChangeListener> listeners) {
        if (info == null) {
            return;
        }
        shortInfo.updateFrom(info);
        int percent = info.totalBytes > 0 ? (int) (info.getCurBytes() * 100L / info.totalBytes) : 0;
        int uiState = StatusMapper.toUiState(info.getStatus());
        for (DownloadStatusChangeListener listener : listeners) {
            if (uiState == 1) {
                listener.onDownloadActive(shortInfo, percent);
            } else if (uiState == 2) {
                listener.onDownloadPaused(shortInfo, percent);
            } else if (uiState == 3) {
                if (info.getStatus() == -4) {
                    listener.onIdle();
                } else if (info.getStatus() == -1) {
                    listener.onDownloadFailed(shortInfo);
                } else if (modelBox != null && AdUtils.isInstalled(modelBox.model)) {
                    listener.onInstalled(shortInfo);
                } else {
                    listener.onDownloadFinished(shortInfo);
                }
            }
        }
    }

    /** The status listeners of a controller; soft references that were cleared are skipped. */
    public static List<DownloadStatusChangeListener> collectListeners(Map<Integer, Object> listeners) {
        ArrayList<DownloadStatusChangeListener> result = new ArrayList<>();
        if (listeners == null) {
            return result;
        }
        for (Object value : listeners.values()) {
            if (value instanceof SoftReference) {
                value = ((SoftReference<?>) value).get();
            }
            if (value instanceof DownloadStatusChangeListener) {
                result.add((DownloadStatusChangeListener) value);
            }
        }
        return result;
    }

    /** Marks a click whose status event is still to be sent. */
    public interface ClickCallback {
    }

    /**
     * The downloader's listener for the controller: every status change is posted to the main
     * thread as a what-3 message; a start with bytes already written is a resume (arg1 2).
     */
    public static class HandlerListener extends BaseDownloadListener {
        public final WeakHandler handler;

        public HandlerListener(WeakHandler handler) {
            this.handler = handler;
        }

        private void post(DownloadInfo info, int arg1) {
            Message message = Message.obtain();
            message.what = 3;
            message.arg1 = arg1;
            message.obj = info;
            handler.sendMessage(message);
        }

        @Override
        public void onPrepared(DownloadInfo info) {
            post(info, 0);
        }

        @Override
        public void onStarted(DownloadInfo info) {
            post(info, info.getCurBytes() > 0 ? 2 : 1);
        }

        @Override
        public void onDownloading(DownloadInfo info) {
            post(info, 0);
        }

        @Override
        public void onPaused(DownloadInfo info) {
            post(info, 0);
        }

        @Override
        public void onPending(DownloadInfo info) {
            post(info, 0);
        }

        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            post(info, 0);
        }

        @Override
        public void onCanceled(DownloadInfo info) {
            post(info, 0);
        }

        @Override
        public void onSucceeded(DownloadInfo info) {
            post(info, 0);
        }
    }
}
