/*
 * Shared dialog button handler that exits the whole app through AppUtils.exitApp, whichever button
 * index it receives.
 */
package app.ui.main.listeners;

import android.content.DialogInterface;

import com.blankj.utilcode.util.AppUtils;

public final class ExitAppClickListener implements DialogInterface.OnClickListener {

    public static final ExitAppClickListener INSTANCE = new ExitAppClickListener();

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        AppUtils.exitApp();
    }
}
