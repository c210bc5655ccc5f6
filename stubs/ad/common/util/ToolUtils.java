package ad.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

import ad.download.control.GlobalInfo;
import ad.download.control.JsonChunkCalculator;
import ad.download.core.adbase.model.ad.AdDownloadModel;
import ad.download.core.api.base.info.DownloadShortInfo;
import ad.download.core.lib.control.model.MarketOpenResult;
import ad.download.core.lib.control.model.ModelBox;
import ad.download.core.lib.event.AdEventHandler;
import ad.download.core.socialbase.appdownloader.AppTaskBuilder;
import app.ad.model.DownloadModel;
import downloader.task.DownloadTaskSettings;

/** Stand-in for the ad SDK's download library (not served): helpers of the ad download flow. */
public class ToolUtils {
    public static JsonChunkCalculator globalChunkCalculator;

    public static DownloadTaskSettings getSetting(DownloadModel model) {
        return DownloadTaskSettings.forJson(model == null ? null : model.getDownloadSettings());
    }

    public static JSONObject getDownloadSettings(DownloadModel model) {
        return model == null ? null : model.getDownloadSettings();
    }

    /** Statuses of a task that is queued or running. */
    public static boolean isDownloadingStatus(int status) {
        return status > 0;
    }

    /** Ads carrying tracking data in their log extra. */
    public static boolean isTrackedModel(DownloadModel model) {
        return model instanceof AdDownloadModel && !TextUtils.isEmpty(model.getLogExtra());
    }

    public static int getProgress(int downloadId, int percent) {
        return Math.max(0, Math.min(100, percent));
    }

    public static void adjustShortInfo(DownloadShortInfo info) {
        if (info.totalBytes > 0 && info.currentBytes > info.totalBytes) {
            info.currentBytes = info.totalBytes;
        }
    }

    /** Copies every key of from into to. */
    public static void mergeJson(JSONObject from, JSONObject to) {
        if (from == null || to == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static long optLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    public static void putDownloadInfo(DownloadInfo info, JSONObject json) throws Exception {
        json.put("download_id", info.getHashId());
        json.put("download_status", info.getStatus());
        json.put("cur_bytes", info.getCurBytes());
        json.put("total_bytes", info.totalBytes);
    }

    /** Opens the market page of the package: code 5 when opened, 6 (error 1) when no market app. */
    public static MarketOpenResult openMarket(Context context, ModelBox modelBox, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return new MarketOpenResult(6, "market_open_failed", 2);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return new MarketOpenResult(6, "market_open_failed", 1);
        }
        context.startActivity(intent);
        return new MarketOpenResult(5, "open_market", 0);
    }

    public static void sendMarketOpenEvent(String label, JSONObject event, ModelBox modelBox) {
        AdEventHandler.Holder.INSTANCE.sendEvent(null, label, event, modelBox);
    }

    /** Starts the installed app of the ad; false when it has no launch activity. */
    public static boolean tryOpenApp(ModelBox modelBox) {
        Context context = GlobalInfo.getContext();
        if (context == null || modelBox.model == null || TextUtils.isEmpty(modelBox.model.getPackageName())) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(modelBox.model.getPackageName());
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AdEventHandler.Holder.INSTANCE.sendEvent(null, "deeplink_app_open", null, modelBox);
        return true;
    }

    public static void reportLpDialogFailure(int reason, ModelBox modelBox) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventHandler.Holder.INSTANCE.sendEvent(null, "lp_app_dialog_error", json, modelBox);
    }

    /** With no save path the task goes to the app's download folder: 0 when redirected, 1 when not needed. */
    public static int redirectSavePathIfEmpty(AppTaskBuilder builder, String url) {
        if (!TextUtils.isEmpty(builder.savePath)) {
            return 1;
        }
        File dir = builder.context.getExternalFilesDir("Download");
        if (dir == null) {
            dir = builder.context.getFilesDir();
        }
        builder.savePath = dir.getAbsolutePath();
        return 0;
    }
}
