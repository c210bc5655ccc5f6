package downloader.watchdog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Handler that passes its messages to a callback (the engine's status messages). */
public class CallbackHandler extends Handler {
    public final MessageCallback callback;

    /**
     * Messages are handled on the thread of the given looper.
     */
    public CallbackHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null callback makes the handler drop every message.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
