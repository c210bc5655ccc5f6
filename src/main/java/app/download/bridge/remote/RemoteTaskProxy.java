/*
 * Presents a remote ChunkListenerBase as local DownloadCallbacks by forwarding the accepted,
 * handled and allowed checks for a DownloadInfo. In each of the three checks, a RemoteException is
 * printed and the check answers false. A broken connection therefore reads as not accepted, not
 * handled or not allowed.
 */
package app.download.bridge.remote;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import downloader.aidl.ChunkListenerBase;
import downloader.aidl.DownloadCallbacks;

public final class RemoteTaskProxy implements DownloadCallbacks {
    public final ChunkListenerBase target;

    public RemoteTaskProxy(ChunkListenerBase target) {
        this.target = target;
    }

    @Override
    public boolean isAccepted(DownloadInfo info) {
        try {
            return target.isAccepted(info);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isHandled(DownloadInfo info) {
        try {
            return target.isHandled(info);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isAllowed(DownloadInfo info) {
        try {
            return target.isAllowed(info);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
