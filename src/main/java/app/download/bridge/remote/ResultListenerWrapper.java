/*
 * Lets a remote CallbackContract register on the wrapped listener. The contract is wrapped in a
 * local ListenerCallback whose methods catch RemoteException and print its stack trace.
 * Registration is passed on only when the target is a RemoteListenerProxy.
 */
package app.download.bridge.remote;

import android.os.RemoteException;

import java.util.List;

import downloader.aidl.CallbackContract;
import downloader.aidl.ListenerCallback;
import downloader.aidl.RemoteListenerService;
import downloader.aidl.ResultListener;

/** Hands a task's ResultListener across the binder; a callback reaches it when it takes callbacks. */
public final class ResultListenerWrapper extends RemoteListenerService.Stub {
    public final ResultListener target;

    public ResultListenerWrapper(ResultListener target) {
        this.target = target;
    }

    @Override
    public boolean registerCallback(final CallbackContract callback) {
        // Other ResultListener kinds cannot take callbacks, so false is returned without touching
        // the callback.
        if (!(target instanceof RemoteListenerProxy)) {
            return false;
        }
        // A null callback is passed on as null, and the proxy's own result is returned.
        return ((RemoteListenerProxy) target).registerCallback(callback == null ? null : new ListenerCallback() {
            @Override
            public boolean isEnabled() {
                try {
                    return callback.isEnabled();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed call to the remote side counts as disabled.
                    return false;
                }
            }

            @Override
            public void onChannelsReceived(List<String> channels) {
                try {
                    callback.onChannelsReceived(channels);
                } catch (RemoteException e) {
                    // A failed delivery of channels is only printed; the caller gets no signal of
                    // it.
                    e.printStackTrace();
                }
            }
        });
    }
}
