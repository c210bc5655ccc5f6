/*
 * Shared dialog button handler that writes true under the "tipAgree" preference key, whichever
 * button index it receives.
 */
package app.ui.main.listeners;

import app.remote.client.util.SpUtils;

import android.content.DialogInterface;

public final class TipAgreeClickListener implements DialogInterface.OnClickListener {
    public static final TipAgreeClickListener INSTANCE = new TipAgreeClickListener();

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        SpUtils.sp.put("tipAgree", true);
    }
}
