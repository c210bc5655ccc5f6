/*
 * On dialog cancel, passes OooO0Oo to UnknownSourceHelper.launchIntent when it is not null,
 * reports onGuideCancelled with OooO0o0 and OooO0o, then finishes the activity.
 */
package app.download.dialog;

import app.download.sdk.core.installer.UnknownSourceHelper;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;

public class JumpUnknownSourceCancelListener implements DialogInterface.OnCancelListener {

    public final JumpUnknownSourceActivity activity;

    public JumpUnknownSourceCancelListener(JumpUnknownSourceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // The null check skips only the launch; onGuideCancelled and finish still run.
        if (activity.OooO0Oo != null) {
            UnknownSourceHelper.launchIntent(activity, activity.OooO0Oo, true);
        }
        UnknownSourceHelper.onGuideCancelled(activity.OooO0o0, activity.OooO0o);
        activity.finish();
    }
}
