/*
 * Button-click counterpart of JumpUnknownSourceCancelListener with the same steps. It passes
 * OooO0Oo to UnknownSourceHelper.launchIntent when it is not null, calls onGuideCancelled with
 * OooO0o0 and OooO0o, then finishes.
 */
package app.download.dialog;

import app.download.sdk.core.installer.UnknownSourceHelper;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;

public class JumpUnknownSourceDismissListener implements DialogInterface.OnClickListener {

    public final JumpUnknownSourceActivity activity;

    public JumpUnknownSourceDismissListener(JumpUnknownSourceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.OooO0Oo != null) {
            UnknownSourceHelper.launchIntent(activity, activity.OooO0Oo, true);
        }
        // Reached whether or not OooO0Oo was null.
        UnknownSourceHelper.onGuideCancelled(activity.OooO0o0, activity.OooO0o);
        activity.finish();
    }
}
