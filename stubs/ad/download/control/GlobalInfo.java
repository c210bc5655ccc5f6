package ad.download.control;

import android.content.Context;

import org.json.JSONObject;

import ad.download.core.api.base.listener.DownloadActionListener;
import app.ad.callback.DialogProvider;
import app.ad.callback.RequestSender;

/** Stand-in for the ad SDK's download library (not served): the values the host app gives the ad download library once. */
public class GlobalInfo {
    public static Context context;
    public static JSONObject settings = new JSONObject();
    public static DialogProvider toastHandler;
    public static DownloadActionListener downloadActionListener;
    public static RequestSender networkFactory;
    public static com.bytedance.sdk.openadsdk.downloadnew.a.a.a downloadInterceptor;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value;
    }

    public static JSONObject getSettings() {
        return settings;
    }

    public static DialogProvider getToastHandler() {
        return toastHandler;
    }

    public static DownloadActionListener getDownloadActionListener() {
        return downloadActionListener;
    }
}
