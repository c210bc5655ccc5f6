package ad.download.core.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import ad.download.control.GlobalInfo;
import ad.download.core.lib.control.model.PackageCheckResult;
import app.ad.model.DownloadModel;

/** Stand-in for the ad SDK's download library (not served): package checks and small JSON helpers. */
public class AdUtils {
    public static boolean isInstalled(DownloadModel model) {
        return model != null && checkPackage(model.getPackageName(), model.getVersionCode(), model.getVersionName()).isInstalled();
    }

    /** state 1: the package is installed (in any version), 0: it is not, or there is no name. */
    public static PackageCheckResult checkPackage(String packageName, int versionCode, String versionName) {
        Context context = GlobalInfo.getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return new PackageCheckResult(0, 0);
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info == null ? new PackageCheckResult(0, 0) : new PackageCheckResult(1, info.versionCode);
        } catch (Exception e) {
            return new PackageCheckResult(0, 0);
        }
    }

    public static String firstNonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }

    public static void logInvalidState() {
        Log.w("AdUtils", "invalid download model state");
    }

    public static void putSafely(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
