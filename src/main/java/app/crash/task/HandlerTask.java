/*
 * Base for handler-posted tasks, holding the handler, the delay before the first run and the delay
 * between retries.
 */
package app.crash.task;

import android.os.Handler;

public abstract class HandlerTask implements Runnable {
    public Handler handler;
    public final long initialDelay;
    public final long retryDelay;

    public HandlerTask(Handler handler, long initialDelay, long retryDelay) {
        this.handler = handler;
        this.initialDelay = initialDelay;
        this.retryDelay = retryDelay;
    }
}
