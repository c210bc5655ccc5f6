package anr.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obnotix.sdk.core.intercept.ReportBody;
import com.obnotix.sdk.core.module.registry.ProviderRegistry;

import java.io.BufferedReader;
import java.io.FileReader;

import npth.common.util.log.CrashReportFiles;
import npth.core.CrashType;

/**
 * Called by AnrWatchdog at each check. Each check posts a ping to the main thread; when the ping
 * of the previous check has still not run, the main thread is not responding and an ANR report
 * (main thread stack, and the first lines of the traces file when there is one) is saved.
 */
public class AnrCollector {

    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the watchdog thread and cleared by the ping on the main thread, hence volatile.
     */
    public volatile boolean waiting;
    private final Runnable ping = new Runnable() {
        @Override
        public void run() {
            waiting = false;
        }
    };

    public AnrCollector(Context context) {
        this.context = context;
    }

    /**
     * @return true when an ANR report was saved
     */
    public boolean collect(int mode, String tracesPath, int maxLines) {
        // No ping pending: post one and report nothing. Only a ping still pending at the next
        // check counts as an ANR.
        if (!waiting) {
            waiting = true;
            mainHandler.post(ping);
            return false;
        }
        ReportBody body = new ReportBody();
        body.put("event_type", "anr");
        body.put("timestamp", System.currentTimeMillis());
        body.put("mode", mode);
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append("  at ").append(element).append('\n');
        }
        body.put("main_thread_stack", stack.toString());
        if (tracesPath != null) {
            StringBuilder traces = new StringBuilder();
            // Keeps at most maxLines lines. On a read error the lines read so far are saved.
            try (BufferedReader reader = new BufferedReader(new FileReader(tracesPath))) {
                String line;
                for (int i = 0; i < maxLines && (line = reader.readLine()) != null; i++) {
                    traces.append(line).append('\n');
                }
            } catch (Exception ignore) {
            }
            body.put("anr_traces", traces.toString());
        }
        // A registered provider may replace the body.
        if (ProviderRegistry.instance != null) {
            body = ProviderRegistry.instance.resolve(CrashType.CRASH_ANR, body);
        }
        try {
            // waiting stays true, so each further check before the ping runs saves another report.
            CrashReportFiles.saveCrashFile(CrashReportFiles.getCrashDir(context),
                    String.format("anr_%s.npth", String.valueOf(System.nanoTime())),
                    "http://apmlog.snssdk.com/apm/collect/crash/", body.json, true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
