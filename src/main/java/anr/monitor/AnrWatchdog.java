/*
 * Polls for an ANR by handing the collector a mode and, when the system traces file is readable,
 * its path. A reported flag latches once a collection succeeds. The constructor registers the poll
 * and a flag-clearing task with the scheduler.
 */
package anr.monitor;

import npth.core.internal.AtomicFlags;
import app.sdk.crash.anr.core.TaskScheduler;

import java.io.File;

public class AnrWatchdog implements Runnable {
    /**
     * Stays true after a successful collect, so later polls skip all work until resetTask clears
     * it; volatile so a write on one thread is seen by another.
     */
    public volatile boolean reported = false;
    public Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            AnrWatchdog.this.reported = false;
        }
    };
    public final AnrCollector collector;

    public AnrWatchdog(AnrCollector collector) {
        this.collector = collector;
        File file = new File("/data/anr/traces.txt");
        if (file.exists()) {
            file.lastModified();
        }

        AtomicFlags.addFlags(2L);
        TaskScheduler.getInstance().schedule(4500L, this.resetTask, 1, 0L);
        TaskScheduler.getInstance().schedule(5000L, this, 40, 5000L);
    }

    @Override
    public void run() {
        if (!this.reported) {
            String traces = "/data/anr/traces.txt";
            File file = new File("/data/anr/traces.txt");
            boolean canRead = file.exists() && file.canRead();
            int mode;
            // Mode 200 goes with the traces path; otherwise the path is nulled and mode 100 sent,
            // so the collector never receives an unreadable path.
            if (canRead) {
                mode = 200;
            } else {
                traces = null;
                mode = 100;
            }
            // The latch is set only on a true return, so a failed collect is retried on the next
            // run.
            if (this.collector.collect(mode, traces, 25)) {
                this.reported = true;
            }
        }
    }
}
