/*
 * Closes out one dispatch each time println is called. It reads the shared counter and, if a start
 * marker is set and the counter advanced, fills AnrMonitor's record with CPU, uptime and counter
 * deltas plus a type code. It then clears the marker.
 */
package anr.monitor;

import android.os.SystemClock;
import android.util.Printer;

public final class LooperPrinter implements Printer {
    @Override
    public void println(String s) {
        AnrMonitor.count = AnrMonitor.counter.get();
        // A startCount of zero or below, as left by the reset at the end, means no dispatch is
        // open, so baselines stay untouched.
        if (AnrMonitor.startCount <= 0) {
            return;
        }
        long counterIncrease = AnrMonitor.count - AnrMonitor.startCount;
        if (counterIncrease <= 0) {
            return;
        }
        long cpuTime, uptimeNow, delta;
        // Example: startCount 10, count 11, eventCount 3 gives counterIncrease 1 and type 9;
        // eventCount 0 matches no branch and leaves 0.
        int type = 0;
        cpuTime = AnrMonitor.threadCpuTime();
        uptimeNow = SystemClock.uptimeMillis();

        // Classifies the finished dispatch by how far the counter moved and how many events were pending
        if (counterIncrease == 1 && AnrMonitor.eventCount > 1) {
            type = 9;
        } else if (counterIncrease == 1 && AnrMonitor.eventCount == 1) {
            type = 2;
        } else if (counterIncrease > 1 && AnrMonitor.eventCount > 1) {
            type = 4;
        } else if (counterIncrease > 1 && AnrMonitor.eventCount == 1) {
            type = 8;
        }

        if (!AnrMonitor.disabled) {
            AnrMonitor.AnrRecord record = AnrMonitor.getRecord();

            delta = cpuTime - AnrMonitor.lastCpuTime;
            long uptime = uptimeNow - AnrMonitor.lastUptime;
            record.cpuDelta = delta;
            record.countDelta = counterIncrease;
            record.uptimeDelta = uptime;
            record.events = AnrMonitor.eventCount;
            if (s != null) {
                record.label = s;
            }
            record.type = type;
        }
        // Baselines advance even when disabled, so the next record's deltas span only the
        // following dispatch.
        AnrMonitor.lastCpuTime = cpuTime;
        AnrMonitor.lastUptime = uptimeNow;
        AnrMonitor.eventCount = 0;
        AnrMonitor.startCount = -1L;
    }
}
