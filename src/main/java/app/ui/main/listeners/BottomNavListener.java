package app.ui.main.listeners;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrator.novelremotecontrol.ui.main.MainActivity;

/**
 * Holds the activity so navigation selection events can reach it.
 */
public final class BottomNavListener implements BottomNavigationView.u6c11u4e3b {
    public final MainActivity activity;

    public BottomNavListener(final MainActivity activity) {
        this.activity = activity;
    }
}
