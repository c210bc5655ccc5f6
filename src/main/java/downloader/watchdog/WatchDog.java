/*
 * Runs repeating delayed tasks on one shared background thread. schedule posts a task as a
 * message, and handleMessage calls nextDelay and posts the task again while the delay is positive.
 * cancel detaches the handler and drops pending messages, so any later schedule, including a
 * reschedule from a running task, does nothing. Every instance shares the looper that LooperHolder
 * creates when it is first loaded.
 */
package downloader.watchdog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public final class WatchDog implements Handler.Callback {
    /**
     * volatile so that a cancel on one thread is seen by schedule on another.
     */
    public volatile Handler handler = new Handler(LooperHolder.looper, this);

    public void schedule(DelayedTask delayedTask, long delay) {
        Handler handler = this.handler;
        if (handler == null) return;
        Message message = Message.obtain();
        message.what = 0;
        message.obj = delayedTask;
        handler.sendMessageDelayed(message, delay);
    }

    public void cancel() {
        Handler handler = this.handler;
        if (handler == null) return;
        this.handler = null;
        // The null token removes every pending message and callback of this handler only.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 0) {
            try {
                DelayedTask task = (DelayedTask) msg.obj;
                // 返回值大于0时按该延迟再次调度
                long nextDelay = task.nextDelay();
                if (nextDelay > 0) {
                    schedule(task, nextDelay);
                }
            } catch (Throwable e) {
                // A task that throws is not scheduled again.
                e.printStackTrace();
            }
        }
        return true;
    }

    public interface DelayedTask {
        long nextDelay();
    }

    public static class LooperHolder {
        public static final Looper looper;

        static {
            HandlerThread handlerThread = new HandlerThread("DownloadWatchDog");
            handlerThread.start();
            looper = handlerThread.getLooper();
        }
    }
}
