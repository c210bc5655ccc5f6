package anr.monitor;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared state of the main-looper timing: markStart opens a watched dispatch, onEvent counts the
 * events seen inside it, and LooperPrinter closes it into the record.
 */
public final class AnrMonitor {

    public static final AtomicLong counter = new AtomicLong();
    public static long count;
    public static volatile long startCount = -1L;
    public static volatile int eventCount;
    public static volatile boolean disabled;
    public static long lastCpuTime;
    public static long lastUptime;

    private static final AnrRecord record = new AnrRecord();

    /**
     * Call on the thread being timed, since the CPU time read is that of the calling thread.
     */
    public static void markStart() {
        lastCpuTime = threadCpuTime();
        lastUptime = SystemClock.uptimeMillis();
        eventCount = 0;
        // startCount is the counter value at this start, and every onEvent moves the counter on by
        // one.
        startCount = counter.incrementAndGet();
    }

    public static void onEvent() {
        eventCount++;
        counter.incrementAndGet();
    }

    public static long threadCpuTime() {
        return SystemClock.currentThreadTimeMillis();
    }

    /**
     * Always the same shared record, not a copy.
     */
    public static AnrRecord getRecord() {
        return record;
    }

    public static final class AnrRecord {
        public long cpuDelta;
        public long countDelta;
        public long uptimeDelta;
        public int events;
        public String label;
        public int type;
    }
}
