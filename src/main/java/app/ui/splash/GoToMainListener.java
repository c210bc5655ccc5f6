/*
 * Runnable that opens MainActivity from the splash screen and then finishes the splash activity,
 * so going back from the main screen does not return to it.
 */
package app.ui.splash;

import android.content.Intent;

import com.talrator.novelremotecontrol.ui.main.MainActivity;
import com.talrator.novelremotecontrol.ui.splash.SplashActivity;

import java.util.Objects;

public final class GoToMainListener implements Runnable {
    public final SplashActivity activity;

    public GoToMainListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity activity = this.activity;
        // Fails fast with NullPointerException when built with a null activity.
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
