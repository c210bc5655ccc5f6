/*
 * Exposes a local ListenerCallback as a binder stub, so its enabled flag and received channel
 * lists can be reached through the callback contract unchanged.
 */
package app.download.bridge.remote;

import downloader.aidl.CallbackContract;
import downloader.aidl.ListenerCallback;

import java.util.List;

public final class ListenerCallbackAdapter extends CallbackContract.CallbackStub {
    public final ListenerCallback target;

    public ListenerCallbackAdapter(ListenerCallback target) {
        this.target = target;
    }

    @Override
    public boolean isEnabled() {
        return target.isEnabled();
    }

    @Override
    public void onChannelsReceived(List<String> channels) {
        target.onChannelsReceived(channels);
    }
}
