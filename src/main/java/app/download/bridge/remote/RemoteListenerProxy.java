/*
 * Registers local callbacks with a remote listener service, wrapping each one in a binder-capable
 * adapter first and reporting any remote failure as false.
 */
package app.download.bridge.remote;

import downloader.aidl.ListenerCallback;
import downloader.aidl.RemoteListenerService;
import downloader.aidl.ResultListener;

import android.os.RemoteException;

public final class RemoteListenerProxy implements ResultListener {
    public final RemoteListenerService target;

    public RemoteListenerProxy(RemoteListenerService target) {
        this.target = target;
    }

    public boolean registerCallback(ListenerCallback callback) {
        try {
            // A null callback is passed on as null rather than wrapped, leaving the remote service
            // to decide what null means.
            return target.registerCallback(callback == null ? null : new ListenerCallbackAdapter(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
