/*
 * Computes and caches milliseconds per kernel clock tick, querying the tick rate through sysconf
 * only while no rate is cached.
 */
package npth.core.internal;

import android.system.Os;
import android.system.OsConstants;

public class ProcessStats {

    public static long millisPerTick = -1;

    public static class ClockTicks {
        public static long ticksPerSecond = -1;
        public static long getMillisPerTick() {
            if (ProcessStats.millisPerTick == -1) {
                long ticksPerSecond = ClockTicks.ticksPerSecond;
                if (ticksPerSecond <= 0) {
                    ticksPerSecond = Os.sysconf(OsConstants._SC_CLK_TCK)  ;
                    // A sysconf result of zero or less falls back to 100 ticks per second, giving
                    // 10 ms per tick.
                    if (ticksPerSecond <= 0 ) {
                        ticksPerSecond = 100;
                    }
                    ClockTicks.ticksPerSecond = ticksPerSecond;
                }
                // Integer division, so 100 ticks give 10 ms, while any rate above 1000 would give
                // 0.
                ProcessStats.millisPerTick = 1000 / ticksPerSecond;
            }
            return ProcessStats.millisPerTick;
        }
    }
}
