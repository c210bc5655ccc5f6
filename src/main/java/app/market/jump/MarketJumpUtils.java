package app.market.jump;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import downloader.task.DownloadTaskSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketJumpUtils {

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Size of the internal cache folder plus the external one (when storage is mounted), e.g.
     * "1.5MB".
     */
    public static String formatCacheSize(Context context) {
        long size = FileUtils.getLength(context.getCacheDir());
        // The external cache counts only while storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += FileUtils.getLength(context.getExternalCacheDir());
        }
        return ConvertUtils.byte2FitMemorySize(size);
    }

    /** A long from a JSON record (number or numeric text); 0 when the key is missing or the record is null. */
    public static long optLong(JSONObject json, String key) {
        // Text that is not numeric also yields 0.
        return json == null ? 0L : json.optLong(key, 0L);
    }

    /** Whether the package is one the task settings mark for patch (incremental) update downloads. */
    public static boolean isUpdatePatch(DownloadTaskSettings settings, String packageName) {
        // A null or empty package name never matches.
        if (settings == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        JSONArray packages = settings.getJSONArray("update_patch_packages");
        if (packages == null) {
            return false;
        }
        for (int i = 0; i < packages.length(); i++) {
            // An exact, case-sensitive match against each entry read as text.
            if (packageName.equals(packages.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
