package app.sdk.crash.anr.core;

import android.os.Handler;

import npth.core.internal.ThreadHolder;

/**
 * Runs tasks on the crash SDK's background thread: first after a delay, then again every interval
 * until it has run the given number of times.
 */
public class TaskScheduler {

    private static volatile TaskScheduler instance;

    public final Handler handler = ThreadHolder.getHandler();

    /**
     * Double-checked locking. The volatile field keeps a half-built instance from being seen.
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public void schedule(long delay, final Runnable task, final int times, final long interval) {
        // Zero or negative times schedules nothing.
        if (times <= 0) {
            return;
        }
        handler.postDelayed(new Runnable() {
            // Each schedule call gets its own counter. For example, times 3 runs at delay, then
            // after interval twice more.
            int left = times;

            @Override
            public void run() {
                // If the task throws, no further runs are scheduled.
                task.run();
                if (--left > 0) {
                    handler.postDelayed(this, interval);
                }
            }
        }, delay);
    }
}
