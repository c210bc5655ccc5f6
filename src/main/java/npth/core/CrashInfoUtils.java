/*
 * Static helpers that add device, memory and process fields to the crash report JSON object they
 * are given; they return nothing. getProcessName finds the current process by matching its pid
 * against the activity manager's list of running processes.
 */
package npth.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Fills the device, memory and process fields of a crash report.
 */
public final class CrashInfoUtils {

    private CrashInfoUtils() {
    }

    /**
     * The name of the running process as the activity manager lists it, or null when it is not listed.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null manager and a null list both lead to the null return at the end.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static void addBaseInfo(JSONObject json) throws JSONException {
        json.put("os", "Android");
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("os_api", Build.VERSION.SDK_INT);
        json.put("device_model", Build.MODEL);
        json.put("device_brand", Build.BRAND);
        json.put("device_manufacturer", Build.MANUFACTURER);
        // SUPPORTED_ABIS is ordered by preference, so its first entry is the device's primary ABI.
        // An empty array gives an empty string.
        json.put("cpu_abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
    }

    public static void addMemoryInfo(JSONObject json, ActivityManager am) throws JSONException {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the object passed in. Unlike in addProcessInfo, am must not be null
        // here.
        am.getMemoryInfo(info);
        JSONObject memory = new JSONObject();
        memory.put("avail_mem", info.availMem);
        memory.put("total_mem", info.totalMem);
        memory.put("threshold", info.threshold);
        memory.put("low_memory", info.lowMemory);
        // The figures above cover the whole device. These three cover this process's Java heap:
        // the most it may grow to, the size reserved now, and the unused part of that size.
        Runtime runtime = Runtime.getRuntime();
        memory.put("max_heap", runtime.maxMemory());
        memory.put("total_heap", runtime.totalMemory());
        memory.put("free_heap", runtime.freeMemory());
        json.put("memory_info", memory);
    }

    /**
     * am may be null; the fields that need it are then left out.
     */
    public static void addProcessInfo(JSONObject json, ActivityManager am) throws JSONException {
        json.put("pid", Process.myPid());
        // The tid is the thread that builds the report, which need not be the thread that crashed.
        json.put("tid", Process.myTid());
        json.put("uid", Process.myUid());
        if (am != null) {
            // These two fields need the manager, so they are left out entirely when it is null
            // instead of being written with placeholder values.
            json.put("is_low_ram_device", am.isLowRamDevice());
            json.put("memory_class", am.getMemoryClass());
        }
    }
}
