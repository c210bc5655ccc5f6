/*
 * Stateless static helpers used across the download code. Process checks read DownloadEngine's
 * flag and context, and network checks read the active NetworkInfo. File helpers build paths from
 * a DownloadInfo's save and temp names. Header helpers build Range and If-Match request headers
 * and parse Content-Length and Content-Range replies. Failures in these helpers yield null, false
 * or -1 instead of throwing, except throwAsBaseException.
 */
package app.download.bridge.remote;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.StringPair;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.download.manager.DownloadEngine;
import sdk.module.core.download.impl.network.HttpResponse;

/**
 * Static helpers of the download library: process and network checks, files, hashing, cursors and
 * HTTP header parsing.
 */
public final class DownloadDbUtil {
    public static final String TAG = "DownloadUtils";

    /** True unless the engine was set up to download in another process. */
    public static boolean isSingleProcess() {
        // Reads the engine's multiProcess flag, so the answer can change if that flag changes
        // later.
        return !DownloadEngine.multiProcess;
    }

    public static boolean isMainProcess() {
        Context context = DownloadEngine.getContext();
        if (context == null) return true;
        // Application.getProcessName exists from API 28 on. Below that the name is null and the
        // process counts as main, as it does when no context is set.
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return process == null || process.equals(context.getPackageName());
    }

    /** Both delegates are asked only in the main process of a multi-process setup. */
    public static boolean useBothDelegates() {
        return !isSingleProcess() && isMainProcess();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether downloads reserved for Wi-Fi may run now. */
    public static boolean isEnabled(Context context) {
        // Same answer as isWifi, so a connected mobile network yields false.
        return isWifi(context);
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context, a missing service or any Throwable from the lookup yields null, which
        // both callers read as no connection.
        if (context == null) return null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    public static String hashString(String text) {
        if (text == null) return null;
        try {
            // MD5 of the UTF-8 bytes as 32 lowercase hex characters. The & 0xff turns a negative
            // byte into 0..255, so byte -1 prints "ff", not "ffffffff".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null list or null chunks add nothing, so an empty or missing list totals 0.
     */
    public static long getTotalCurBytes(List<DownloadChunk> chunks) {
        long total = 0;
        if (chunks != null) {
            for (DownloadChunk chunk : chunks) {
                if (chunk != null) total += chunk.getDownloadedBytes();
            }
        }
        return total;
    }

    /** A finished download's file is valid when it exists and is not empty. */
    public static boolean hasValidFile(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) return false;
        File file = new File(dir, name);
        // A zero-length file counts as missing.
        return file.exists() && file.length() > 0;
    }

    /** The target file exists and, when an md5 is given, has that md5. */
    public static boolean isDownloadReady(DownloadInfo info, boolean force, String md5) {
        if (info == null || !hasValidFile(info.savePath, info.name)) return false;
        if (TextUtils.isEmpty(md5)) return true;
        // equalsIgnoreCase because fileMd5 yields lowercase hex. If the file cannot be read,
        // fileMd5 returns null and the check fails.
        return md5.equalsIgnoreCase(fileMd5(new File(info.savePath, info.name)));
    }

    private static String fileMd5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path. If the open failed, in is still null and safeClose skips it.
            safeClose(in);
        }
    }

    public static void deleteDownloadFiles(DownloadInfo info, boolean deleteTarget) {
        if (info == null) return;
        // The temp file is removed in every case, from the save dir. The finished file in savePath
        // is removed only when deleteTarget is set.
        deleteFile(info.getSaveDir(), info.getTempFileName());
        if (deleteTarget) deleteFile(info.savePath, info.name);
    }

    public static void deleteFile(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) return;
        File file = new File(dir, name);
        // The result of delete is not checked, so a file that cannot be removed stays with no
        // signal.
        if (file.exists()) file.delete();
    }

    /** Clean-up for an info removed from the store: its leftover temp file goes. */
    public static void deleteTempFile(DownloadInfo info) {
        if (info != null) deleteFile(info.getSaveDir(), info.getTempFileName());
    }

    public static void safeClose(Closeable... closeables) {
        if (closeables == null) return;
        // Null entries and failures on close are skipped, so one failing close does not stop the
        // rest from closing.
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (Throwable ignore) {
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignore) {
            }
        }
    }

    /** Always throws: a BaseException stays as it is, anything else becomes error 1000 with the tag. */
    public static void throwAsBaseException(Throwable t, String tag) throws BaseException {
        // A BaseException keeps its own code and message.
        if (t instanceof BaseException) throw (BaseException) t;
        // E.g. an IOException("x") with tag "open" becomes code 1000 with message "open:
        // java.io.IOException: x".
        throw new BaseException(1000, getErrorMsg(t, tag));
    }

    public static String getErrorMsg(Throwable t, String tag) {
        // A null throwable appears as the text "null"; a null tag leaves the message without a
        // prefix.
        String msg = t == null ? "null" : t.toString();
        return tag == null ? msg : tag + ": " + msg;
    }

    public static String getDefaultSavePath() {
        Context context = DownloadEngine.getContext();
        if (context == null) return null;
        // getExternalFilesDir returns null when external storage is unavailable, so the path falls
        // back to files/download in internal storage. That directory is not created here.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(context.getFilesDir(), "download");
        return dir.getAbsolutePath();
    }

    public static <T> HashMap<Integer, T> toHashMap(SparseArray<T> array) {
        HashMap<Integer, T> map = new HashMap<>();
        if (array != null) {
            // Keys are boxed in the array's index order; a null array gives an empty map.
            for (int i = 0; i < array.size(); i++) map.put(array.keyAt(i), array.valueAt(i));
        }
        return map;
    }

    public static List<DownloadChunk> copyChunks(List<DownloadChunk> chunks) {
        List<DownloadChunk> copy = new ArrayList<>();
        if (chunks != null) {
            for (DownloadChunk chunk : chunks) {
                // A new list of the same chunk objects with nulls dropped, so changing the list
                // leaves the source list alone but changing a chunk does not.
                if (chunk != null) copy.add(chunk);
            }
        }
        return copy;
    }

    public static boolean isSameHeaders(List<StringPair> a, List<StringPair> b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        // List.equals compares the pairs in order, so the same headers in another order do not
        // match.
        return a.equals(b);
    }

    /** Request headers: the given ones, then If-Match for an eTag and a Range for a resumed or bounded request. */
    public static List<StringPair> buildRequestHeaders(List<StringPair> headers, String eTag, long start, long end) {
        List<StringPair> result = new ArrayList<>();
        if (headers != null) result.addAll(headers);
        // With If-Match, an HTTP server refuses the request when the resource's ETag no longer
        // matches. This prevents a resumed range from being joined to a changed file.
        if (!TextUtils.isEmpty(eTag)) result.add(new StringPair("If-Match", eTag));
        if (start > 0 || end > 0) {
            // start 100, end 0 gives "bytes=100-"; start 0, end 499 gives "bytes=0-499". When both
            // are 0, no Range header is added and the whole body is requested.
            result.add(new StringPair("Range", end > 0 ? "bytes=" + start + "-" + end : "bytes=" + start + "-"));
        }
        return result;
    }

    public static String findHeader(HttpResponse response, String name) {
        // A null response or name returns null without asking the response.
        return response == null || name == null ? null : response.getHeader(name);
    }

    public static long getContentLength(HttpResponse response) {
        String value = findHeader(response, "Content-Length");
        // A missing, empty or non-numeric value gives -1, the unknown marker that isLengthUnknown
        // tests for.
        if (TextUtils.isEmpty(value)) return -1L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public static boolean isLengthUnknown(long length) {
        return length == -1L;
    }

    /** The instance length of a Content-Range value ("bytes 0-99/1234" gives 1234), or -1. */
    public static long parseTotalLength(String contentRange) {
        if (TextUtils.isEmpty(contentRange)) return -1L;
        int slash = contentRange.lastIndexOf('/');
        if (slash < 0) return -1L;
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
