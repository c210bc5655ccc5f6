/*
 * Dialog button listener that ends the app through AppUtils.exitApp; it holds no state, so one
 * shared instance serves every dialog.
 */
package app.ui.splash;

import android.content.DialogInterface;

import com.blankj.utilcode.util.AppUtils;
import com.talrator.novelremotecontrol.ui.splash.SplashActivity;

public final class ExitAppListener implements DialogInterface.OnClickListener {
    public static final ExitAppListener instance = new ExitAppListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int unused = SplashActivity.DEFAULT_INDEX;
        AppUtils.exitApp();
    }
}
