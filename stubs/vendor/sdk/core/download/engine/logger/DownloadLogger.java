package vendor.sdk.core.download.engine.logger;

import android.util.Log;

/** Stand-in for the download library's logger (not served): android.util.Log with a level threshold. */
public final class DownloadLogger {
    public static int logLevel = Log.INFO;

    public static boolean isLoggable() {
        return logLevel <= Log.DEBUG;
    }

    public static boolean isEnabled() {
        return isLoggable();
    }

    public static boolean isDebug() {
        return isLoggable();
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (logLevel <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logLevel <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logLevel <= Log.WARN) Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (logLevel <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }
}
