package ad.download.core.lib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Stand-in for the ad SDK's download library (not served): a Handler that passes messages to a weakly held callback. */
public class WeakHandler extends Handler {
    private final WeakReference<Callback> callbackRef;

    public WeakHandler(Looper looper, Callback callback) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface Callback {
        void handleMessage(Message message);
    }
}
