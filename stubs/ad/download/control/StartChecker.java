package ad.download.control;

import java.util.concurrent.atomic.AtomicBoolean;

import ad.download.core.lib.control.model.ModelBox;
import ad.download.core.lib.util.WeakHandler;

/**
 * Stand-in for the ad SDK's download library (not served): runs a start or resume on the main thread after the click returns; a pause
 * click in between sets cancelled, which the callback checks.
 */
public class StartChecker {
    public final WeakHandler handler;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public ModelBox modelBox;

    public StartChecker(WeakHandler handler) {
        this.handler = handler;
    }

    public void check(int downloadId, long curBytes, long totalBytes, final DownloadController.CheckCallback callback) {
        cancelled.set(false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.proceed();
            }
        });
    }
}
