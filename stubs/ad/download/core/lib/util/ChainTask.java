package ad.download.core.lib.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's download library (not served): one step of a chain; start() runs this step (type 0 on the main thread, 2 on a
 * background thread, else on the caller's thread), then the next one.
 */
public class ChainTask<T> {
    public final int type;
    public final Step<T> step;
    public final T param;
    public ChainTask prev;
    public ChainTask next;

    public ChainTask(int type, Step<T> step, T param) {
        this.type = type;
        this.step = step;
        this.param = param;
    }

    public void start() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                step.run(param);
                if (next != null) {
                    next.start();
                }
            }
        };
        if (type == 0) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else if (type == 2) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        } else {
            runnable.run();
        }
    }

    public interface Step<T> {
        Object run(T input);
    }
}
