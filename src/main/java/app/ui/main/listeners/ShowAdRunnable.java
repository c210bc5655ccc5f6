/*
 * Runnable that calls the activity's showCpAd with a new ShowCpAdEvent(true) when run, so the call
 * can be posted or delayed.
 */
package app.ui.main.listeners;

import app.remote.client.misc.ShowCpAdEvent;

import com.talrator.novelremotecontrol.ui.main.MainActivity;

public final class ShowAdRunnable implements Runnable {
    public final MainActivity activity;

    public ShowAdRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showCpAd(new ShowCpAdEvent(true));
    }
}
