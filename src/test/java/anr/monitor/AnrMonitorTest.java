/*
 * Robolectric tests for the ANR parts of the crash SDK, set up the way its starter would. They
 * cover the watchdog writing an anr report, the looper printer timing a dispatch, the tick
 * runnable, the periodic check thread, and the helpers that read and end a child process. Time
 * moves through ShadowSystemClock, and queued work runs by idling loopers, so no test waits out
 * real check intervals. tearDown clears the static ProviderRegistry so one test's registry does
 * not carry into the next.
 */
package anr.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import app.crash.core.Checker;
import app.crash.core.PeriodicCheckThread;

import com.obnotix.sdk.core.anr.TickClock;
import com.obnotix.sdk.core.anr.TickRunnable;
import com.obnotix.sdk.core.module.registry.ProviderRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import npth.common.util.log.CrashReportFiles;
import npth.core.NpthCore;
import npth.core.internal.NpthFileFilter;
import npth.core.internal.ProcessKillerThread;
import npth.core.internal.StreamReaderThread;
import npth.core.internal.ThreadHolder;

/**
 * Plays the crash SDK's starter for the ANR parts: builds the watchdog, installs the looper
 * printer, posts the tick runnable and starts the helper threads.
 */
@RunWith(RobolectricTestRunner.class)
public class AnrMonitorTest {

    @After
    public void tearDown() {
        ProviderRegistry.instance = null;
    }

    @Test
    public void watchdogReportsBlockedMainThreadOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NpthCore.context = context;
        ProviderRegistry.instance = new ProviderRegistry(context);
        // The watchdog object is not kept. The test then drives the checks posted to
        // ThreadHolder's handler by idling its looper.
        new AnrWatchdog(new AnrCollector(context));
        Looper checks = ThreadHolder.getHandler().getLooper();
        // Reports are counted by listing this folder through NpthFileFilter.
        File dir = CrashReportFiles.getCrashDir(context);

        // first check posts a ping the (idle-less) main thread never runs; the second sees it pending
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        shadowOf(checks).idle();
        File[] none = dir.listFiles(new NpthFileFilter(null));
        // listFiles gives null if the folder was never created, so both null and empty mean no
        // report yet.
        assertTrue(none == null || none.length == 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        shadowOf(checks).idle();
        File[] files = dir.listFiles(new NpthFileFilter(null));
        assertEquals(1, files.length);
        // A single report whose name starts with anr_, holding the url and body JSON written by
        // CrashReportFiles.saveCrashFile.
        assertTrue(files[0].getName().startsWith("anr_"));
        JSONObject body = new JSONObject(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8))
                .getJSONObject("body");
        assertEquals("anr", body.getString("crash_type"));
        assertEquals(100, body.getInt("mode"));

        // the reset ran only before the first check, so later checks report nothing more
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        // Ten more seconds of checks must leave the count at one.
        shadowOf(checks).idle();
        assertEquals(1, dir.listFiles(new NpthFileFilter(null)).length);
    }

    @Test
    public void looperPrinterTimesDispatch() {
        // Robolectric's main looper does not call its printer, a HandlerThread's real loop does
        HandlerThread thread = new HandlerThread("looper-under-watch");
        thread.start();
        // setMessageLogging makes the looper print a line before and after each message, and
        // LooperPrinter times the dispatch from those lines.
        thread.getLooper().setMessageLogging(new LooperPrinter());
        AnrMonitor.markStart();
        new Handler(thread.getLooper()).post(() -> {
            AnrMonitor.onEvent();
            // Advancing the shadow clock inside the message makes the measured dispatch last at
            // least 30 ms.
            ShadowSystemClock.advanceBy(Duration.ofMillis(30));
        });
        shadowOf(thread.getLooper()).idle();
        thread.quit();

        // One dispatch with one onEvent call: one count and one event, a label from the finishing
        // log line, and startCount back at -1.
        AnrMonitor.AnrRecord record = AnrMonitor.getRecord();
        assertEquals(1, record.countDelta);
        assertEquals(1, record.events);
        assertEquals(2, record.type);
        assertTrue(record.uptimeDelta >= 30);
        assertTrue(record.label.startsWith("<<<<< Finished"));
        assertEquals(-1L, AnrMonitor.startCount);
    }

    @Test
    public void tickRunnableCountsIntervals() {
        TickClock.startTime = SystemClock.uptimeMillis();
        // With a 100 ms interval, idling the main looper for 350 ms is expected to count 3 ticks.
        TickClock.interval = 100L;
        TickClock.handler = new Handler(Looper.getMainLooper());
        TickClock.handler.post(new TickRunnable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(3, TickClock.ticks.get());
    }

    @Test
    public void periodicThreadChecksUntilCheckerFails() throws Exception {
        AtomicInteger checks = new AtomicInteger();
        PeriodicCheckThread thread = new PeriodicCheckThread(new Checker() {
            @Override
            public void check() {
                // The third check throws, which must end the thread. join waits up to 10 seconds
                // for that.
                if (checks.incrementAndGet() == 3) {
                    throw new IllegalStateException("stop");
                }
            }
        });
        thread.start();
        thread.join(10000);
        assertFalse(thread.isAlive());
        assertEquals(3, checks.get());
    }

    @Test
    public void childProcessOutputIsReadAndProcessEnded() throws Exception {
        // The child prints a, a dashes line and b, then sleeps 30 seconds, so it only ends early
        // if the killer thread ends it.
        Process process = new ProcessBuilder("sh", "-c", "echo a; echo ---------; echo b; sleep 30").start();
        List<String> lines = Collections.synchronizedList(new ArrayList<String>());
        StreamReaderThread reader = new StreamReaderThread(process.getInputStream(), lines);
        reader.start();
        new ProcessKillerThread(process, 300).start();
        reader.join(10000);
        // Only a and b are collected; the dashes line is not.
        assertEquals(Arrays.asList("a", "b"), lines);
        // waitFor returns once the killer thread has ended the sleeping child.
        process.waitFor();
        assertFalse(process.isAlive());
    }
}
