/*
 * Confirm-button handler for the unknown-source guide. It tries
 * UnknownSourceHelper.openUnknownSourceSettings and reports success through
 * onUnknownSourceSettingsOpened, or falls back to launchIntent with OooO0Oo when that returns
 * false. It then sends a guide_auth_dialog_confirm event for download OooO0o0 and finishes the
 * activity.
 */
package app.download.dialog;

import app.download.manager.DownloadEngine;
import app.download.sdk.core.installer.UnknownSourceHelper;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;

import org.json.JSONObject;

public class JumpUnknownSourceConfirmListener implements DialogInterface.OnClickListener {

    public final JumpUnknownSourceActivity activity;

    public JumpUnknownSourceConfirmListener(JumpUnknownSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!UnknownSourceHelper.openUnknownSourceSettings(activity, activity.OooO0Oo, activity.OooO0o0, activity.OooO0o)) {
            // Settings could not be opened, fall back to the original intent
            UnknownSourceHelper.launchIntent(activity, activity.OooO0Oo, true);
        } else {
            UnknownSourceHelper.onUnknownSourceSettingsOpened(activity.OooO0o0, activity.OooO0o);
        }

        // scene is 1 only when OooO0o holds show_unknown_source_on_startup equal to 1. A missing
        // key makes optInt return 0, which gives scene 0.
        int scene = (activity.OooO0o.optInt("show_unknown_source_on_startup") == 1) ? 1 : 0;
 
        int downloadId = activity.OooO0o0;
        JSONObject ext = new JSONObject();
        try {
            // The event value remaps the scene: scene 1 is sent as 1 and scene 0 as 2.
            ext.put("scene", scene == 0 ? 2 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent whether or not the settings screen opened.
        DownloadEngine.getInstance().sendEvent(downloadId, "guide_auth_dialog_confirm", ext);


        activity.finish();
    }
}
