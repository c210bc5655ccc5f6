/*
 * Passes each download event, with its info, exception and status, from the binder stub to the
 * wrapped DownloadEventListener unchanged.
 */
package app.download.bridge.remote;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import downloader.aidl.DownloadEventListener;
import downloader.aidl.RemoteDownloadListener;

/** Hands a task's DownloadEventListener across the binder; reverse of DownloadCallbackWrapper. */
public final class EventListenerWrapper extends RemoteDownloadListener.Stub {
    public final DownloadEventListener target;

    public EventListenerWrapper(DownloadEventListener target) {
        this.target = target;
    }

    @Override
    public void onDownloadEvent(DownloadInfo info, BaseException ex, int status) {
        // target must be non-null, and anything it throws propagates out of the stub call.
        target.onDownloadEvent(info, ex, status);
    }
}
