package ad.download.core.lib.control.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.download.control.GlobalInfo;
import ad.download.core.lib.control.model.LpAppInfo;

/** Stand-in for the ad SDK's download library (not served): shows the landing-page app dialog for an app info id, on the main thread. */
public class LpDialogManager {
    public long shownAppInfoId;
    public Dialog dialog;

    public void showDialog(final long appInfoId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDialog(appInfoId);
                }
            });
            return;
        }
        shownAppInfoId = appInfoId;
        Context context = GlobalInfo.getContext();
        if (context == null) {
            return;
        }
        String packageName = AppDialogRecorder.getInstance().packageNames.get(appInfoId);
        dialog = new AlertDialog.Builder(context)
                .setMessage(packageName == null ? String.valueOf(appInfoId) : packageName)
                .create();
        try {
            dialog.show();
        } catch (Exception e) {
            // A non-activity context cannot show a window.
            e.printStackTrace();
        }
    }

    /** Shows the dialog once the app info for the ad is known. */
    public void showIfCached(long convertId, long adId) {
        LpAppInfo appInfo = AppInfoCache.getInstance().get(convertId, adId);
        if (appInfo != null) {
            AppDialogRecorder.getInstance().record(appInfo.getId(), adId, appInfo.packageName);
            showDialog(appInfo.getId());
        }
    }

    public static class Holder {
        public static final LpDialogManager INSTANCE = new LpDialogManager();
    }
}
