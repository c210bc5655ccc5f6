package npth.common.util.log;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Crash report text and files: stack traces, all threads' stacks, and the saved ".npth" report
 * files that CrashContextAssembly sends later.
 */
public final class CrashReportFiles {

    private CrashReportFiles() {
    }

    /**
     * Null gives "" rather than "null".
     */
    public static String stackTraceOf(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Stacks of every live thread except the crashed one (named crashThreadName, may be null).
     */
    public static JSONArray allThreadStacks(String crashThreadName) {
        JSONArray threads = new JSONArray();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            String name = entry.getKey().getName();
            // Every thread with the crashed thread's name is skipped. A null name skips none,
            // since equals(null) is false.
            if (name.equals(crashThreadName)) {
                continue;
            }
            StringBuilder stack = new StringBuilder();
            for (StackTraceElement element : entry.getValue()) {
                stack.append("  at ").append(element).append('\n');
            }
            JSONObject thread = new JSONObject();
            try {
                thread.put("thread_name", name);
                thread.put("thread_stack", stack.toString());
            } catch (JSONException ignore) {
            }
            // If a put failed, the entry is still added, possibly missing fields.
            threads.put(thread);
        }
        return threads;
    }

    /**
     * Only writes a log line. The context must not be null.
     */
    public static void recordSession(Context context, String crashType, String threadName) {
        Log.w("npth", "crash " + crashType + " in process " + context.getPackageName() + ", thread " + threadName);
    }

    public static File getCrashDir(Context context) {
        // Lives under the app's internal files dir.
        return new File(context.getFilesDir(), "npth/crash");
    }

    /**
     * Writes {"url": url, "body": body} into dir/name; with sync the file is forced to disk before
     * returning, since the process may die right after.
     */
    public static File saveCrashFile(File dir, String name, String url, JSONObject body, boolean sync) throws Exception {
        // The result of mkdirs is not checked. If the dir cannot be made, the FileOutputStream
        // below throws.
        dir.mkdirs();
        JSONObject report = new JSONObject();
        report.put("url", url);
        report.put("body", body);
        File file = new File(dir, name);
        // An existing file with the same name is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(report.toString().getBytes("UTF-8"));
            out.flush();
            if (sync) {
                // flush() leaves the bytes in the OS cache. sync() forces them to the device.
                out.getFD().sync();
            }
        } finally {
            out.close();
        }
        return file;
    }
}
