/*
 * Switches the main ViewPager when a bottom navigation item is tapped, using the item's position
 * in the navigation menu as the page index.
 */
package app.ui.main.listeners;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.binding.MainBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrator.novelremotecontrol.ui.main.MainActivity;

public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public BottomNavListener(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the page at the selected item's place in the menu (0 home, 1 me).
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        MainBinding binding = (MainBinding) activity.binding;
        Menu menu = binding.navigationView.getMenu();
        // Items are compared by id. A match sets that index with smooth scrolling off, so the page
        // changes at once.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == item.getItemId()) {
                binding.viewPager.setCurrentItem(i, false);
            }
        }
        // Returning true lets the bottom bar show the tapped item as selected.
        return true;
    }
}
