package com.obnotix.sdk.core.anr;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ticks counted by TickRunnable: whole intervals since startTime, advanced on handler.
 */
public final class TickClock {

    public static long startTime;

    /**
     * Same unit as startTime: with 100, a count of 25 ticks means 2500 since startTime.
     */
    public static long interval = 100L;

    public static final AtomicLong ticks = new AtomicLong();

    public static Handler handler;
}
