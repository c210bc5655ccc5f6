package app.net.result;

import android.content.Context;

/**
 * Holds the context the crash files are saved under.
 */
public class CrashReportStore {

    /**
     * Volatile, so a store set on one thread is seen by other threads.
     */
    public static volatile CrashReportStore instance;

    public final Context context;

    public CrashReportStore(Context context) {
        this.context = context;
    }
}
