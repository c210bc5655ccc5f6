package ad.download.core.socialbase.appdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import ad.download.control.GlobalInfo;
import downloader.task.DownloadTaskSettings;

/**
 * Stand-in for the ad SDK's download library (not served): install plans. A plan's check gives result 0 when the app may install packages
 * now (nothing to guide), 1 when it may not.
 */
public class InstallPlanHelper {
    public static PlanResult checkCommonPlan(JSONObject plan, DownloadTaskSettings settings) {
        return new PlanResult(canInstall(GlobalInfo.getContext()) ? 0 : 1);
    }

    public static PlanResult checkPlanD(JSONObject plan) {
        return new PlanResult(canInstall(GlobalInfo.getContext()) ? 0 : 1);
    }

    public static PlanResult checkPlanG(JSONObject plan, DownloadTaskSettings settings) {
        return new PlanResult(canInstall(GlobalInfo.getContext()) ? 0 : 1);
    }

    /** Opens the unknown-sources settings page when installs are not allowed; true when shown. */
    public static boolean showUnknownSourceGuide(Context context, Intent installIntent, JSONObject plan,
                                                 int downloadId, GuideCallback callback) {
        if (context == null || canInstall(context) || Build.VERSION.SDK_INT < 26) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private static boolean canInstall(Context context) {
        return context != null && (Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls());
    }

    public static class PlanResult {
        public final int resultCode;

        public PlanResult(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
