/*
 * Keeps TickClock's shared tick count in step with uptime: each run stores the number of whole
 * intervals since startTime, then reposts itself on TickClock's handler to land on the next
 * interval boundary.
 */
package com.obnotix.sdk.core.anr;

import android.os.SystemClock;

public final class TickRunnable implements Runnable {
    @Override
    public void run() {
        long ticks = (SystemClock.uptimeMillis() - TickClock.startTime) / TickClock.interval;
        TickClock.ticks.set(ticks);
        long elapsed =  SystemClock.uptimeMillis() - TickClock.startTime;
        //当前周期内已经过去的毫秒数
        long offset = elapsed % TickClock.interval;
        long delay;
        // An offset of 95 ms or more counts as ending the current period, so ticks is bumped early
        // and one boundary is skipped; with an interval of 100 and an offset of 97, the delay is 3
        // + 100 = 103.
        if (offset >= 95L) {
            TickClock.ticks.incrementAndGet();
            //已接近周期末尾，跳过下一个周期
            delay = TickClock.interval - offset + TickClock.interval;
        } else {
            delay = TickClock.interval - offset;
        }
        TickClock.handler.postDelayed(this, delay);
    }
}
