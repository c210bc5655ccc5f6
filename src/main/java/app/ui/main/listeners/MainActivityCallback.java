package app.ui.main.listeners;

import OooO0OO.OooO.OooO00o.OooO00o.OooO0O0.OooO0Oo.u5e73u7b49;

import com.talrator.novelremotecontrol.ui.main.MainActivity;

/**
 * Keeps a reference to the activity for the u5e73u7b49 callback.
 */
public final class MainActivityCallback implements u5e73u7b49 {
    public final MainActivity activity;

    public MainActivityCallback(final MainActivity activity) {
        this.activity = activity;
    }
}
