/*
 * Builds a JSON crash report for an uncaught Java throwable, adding device, memory, process and
 * all-thread stack details and marking whether the cause chain holds an OutOfMemoryError. It
 * records the crash session, passes the body through the provider registry's resolver for the Java
 * crash type, then writes the resulting JSON as a file in the crash directory. The provider
 * registry must be initialised before a crash is reported.
 */
package app.crash.core;

import npth.common.util.log.CrashReportFiles;
import npth.core.CrashInfoUtils;
import npth.core.CrashType;
import npth.core.NpthCore;
import com.obnotix.sdk.core.intercept.ReportBody;
import com.obnotix.sdk.core.module.registry.ProviderRegistry;
import app.net.result.CrashReportStore;

import android.app.ActivityManager;
import android.content.Context;

import org.json.JSONObject;

public class CrashReporter {
    public Context context;

    public CrashReporter(Context context) {
        this.context = context;
    }

    /**
     * A crashTime of 0 is treated as unknown and replaced with the current time; "timestamp"
     * always holds the time the report was built, apart from "crash_time".
     */
    public void reportCrash(long crashTime, Thread thread, Throwable crash){

        final Context context = this.context;

        long crashTimeReal = crashTime;
        if (crashTimeReal == 0) {
            crashTimeReal = System.currentTimeMillis();
        }
        ReportBody body = new ReportBody();
        body.put("isJava", 1);
        body.put("event_type", "java_crash");
        body.put("timestamp", System.currentTimeMillis());
        body.put("data", CrashReportFiles.stackTraceOf(crash));
        body.put("isOOM", isOOM(crash));
        body.put("crash_time", crashTimeReal);
        body.put("process_name", CrashInfoUtils.getProcessName(context));

        // Only a process that is not the main one gets the remote_process flag; a process with no
        // readable name also counts as not main.
        if (!isMainProcess(context)) {
            body.put("remote_process", 1);
        }
        JSONObject json = body.json;
        // Collecting base, memory and process details is best effort: a failure stops this block,
        // and the fields already put stay in the report. Memory info is added only when the
        // activity manager service exists.
        try {
            CrashInfoUtils.addBaseInfo(json);
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            if(am != null) {
                CrashInfoUtils.addMemoryInfo(json, am);
            }
            CrashInfoUtils.addProcessInfo(json, am);
        }catch (Throwable e) {

        }
        // With a null thread there is no crash_thread_name field, and null is what allThreadStacks
        // receives.
        String crashThreadName = null;
        if (thread != null) {
            crashThreadName = thread.getName();
        }
        if (crashThreadName != null) {
            body.put("crash_thread_name", crashThreadName);
        }
        body.put("all_thread_stacks", CrashReportFiles.allThreadStacks(crashThreadName));

        CrashReportFiles.recordSession(this.context, CrashType.JAVA.getName(), Thread.currentThread().getName());

        // This throws after the session was recorded but before anything is saved, so no crash
        // file is written while the registry is missing.
        if (ProviderRegistry.instance == null) {
            throw new IllegalArgumentException("CrashContextAssembly not init");
        }
        // The resolver may return a different body, so the JSON saved below is read from the
        // returned object.
        body = ProviderRegistry.instance.resolve(CrashType.JAVA, body);

        // The store is created lazily from the core context on the first report that needs it.
        if (CrashReportStore.instance == null) {
            CrashReportStore.instance = new CrashReportStore(NpthCore.context);
        }
        CrashReportStore store = CrashReportStore.instance;
        JSONObject crashJson = body.json;
        // A null or empty JSON object is not written; otherwise the file is named from nanoTime,
        // e.g. java_123456789.npth, and any write failure is ignored.
        if (crashJson != null && crashJson.length() > 0) {
            try {
                CrashReportFiles.saveCrashFile(CrashReportFiles.getCrashDir(store.context),
                        String.format("java_%s.npth", String.valueOf(System.nanoTime())),
                        "http://apmlog.snssdk.com/apm/collect/crash/", crashJson, true);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Walks the cause chain, checking at most 22 throwables (depths 0 to 21), so a cyclic chain
     * cannot loop forever; an exception thrown by getCause ends the walk with false.
     */
    private boolean isOOM(Throwable excep) {
        boolean isOOM = false;
        if (excep != null) {
            int depthOOM = 0;
            do {
                try {
                    if (excep instanceof OutOfMemoryError) {
                        isOOM = true;
                        break;
                    }
                    if (depthOOM > 20) {
                        break;
                    }
                    depthOOM += 1;
                    excep = excep.getCause();
                } catch (Throwable ignore) {
                    break;
                }
            } while (excep != null);
        }
        return isOOM;
    }

    /**
     * A name with ":" such as "pkg:remote" is not main; otherwise it must equal the package name
     * or the application's declared process name, and a null name gives false.
     */
    private boolean isMainProcess(Context context) {
        boolean ret;
        String procName = CrashInfoUtils.getProcessName(context);
        ret = procName == null || !procName.contains(":");
        if (ret) {
            //主进程：进程名为包名或 applicationInfo 中声明的进程名
            ret = procName != null && procName.equals(context.getPackageName())
                    || procName != null && procName.equals(context.getApplicationInfo().processName);
        }
        return ret;
    }
}
