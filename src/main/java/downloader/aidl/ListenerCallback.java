package downloader.aidl;

import java.util.List;

/** Callback registered through a ResultListener. */
public interface ListenerCallback {
    /**
     * Local form of the two methods in CallbackContract, without RemoteException.
     */
    boolean isEnabled();

    void onChannelsReceived(List<String> channels);
}
