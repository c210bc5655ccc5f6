/*
 * Adapts a remote progress callback to the local ProgressListener interface, forwarding each
 * onProgress call across the binder.
 */
package app.download.bridge.remote;

import android.os.RemoteException;

import downloader.aidl.ProcessAidlCallback;
import downloader.aidl.ProgressListener;

public final class RemoteWrapper implements ProgressListener {
    public final ProcessAidlCallback delegate;

    public RemoteWrapper(ProcessAidlCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onProgress(int status, int downloadId) {
        try {
            // A RemoteException is printed and that progress update is dropped.
            delegate.onProgress(status, downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
