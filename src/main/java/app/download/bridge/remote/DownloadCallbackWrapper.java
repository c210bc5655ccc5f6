/*
 * Passes download events to a RemoteDownloadListener across the process boundary, filtering out
 * events without download info and absorbing binder failures.
 */
package app.download.bridge.remote;

import downloader.aidl.DownloadEventListener;
import downloader.aidl.RemoteDownloadListener;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public final class DownloadCallbackWrapper implements DownloadEventListener {

    public final RemoteDownloadListener listener;

    public DownloadCallbackWrapper(RemoteDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadEvent(DownloadInfo info, BaseException ex, int status) {
        // Events with a null DownloadInfo are dropped here and never reach the remote listener.
        if (info == null)
            return;
        try {
            listener.onDownloadEvent(info, ex, status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
