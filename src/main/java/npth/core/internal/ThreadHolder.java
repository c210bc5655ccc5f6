/*
 * Creates the shared thread and its handler only on first use. A class lock guards creation, and
 * the volatile fields make the unlocked checks see finished objects.
 */
package npth.core.internal;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 提供一个共享的后台线程及其 Handler
 * 注意，这些 Handler 和线程都是静态的，整个进程只有一份
 */
public class ThreadHolder {

    public static volatile HandlerThread thread;
    public static volatile Handler handler;

    public static HandlerThread getThread() {
        if (thread == null) {
            synchronized (ThreadHolder.class) {
                if (thread == null) {
                    thread = new HandlerThread("default_npth_thread");
                    thread.start();
                    // getLooper blocks until the started thread has prepared its looper, so the
                    // Handler is bound to that thread.
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return thread;
    }


    public static Handler getHandler() {
        // A null handler sends the call through getThread, which creates both the thread and the
        // handler on first use.
        if (handler == null) {
            getThread();
        }
        return handler;
    }

}
