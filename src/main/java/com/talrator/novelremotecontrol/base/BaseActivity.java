package com.talrator.novelremotecontrol.base;

import app.remote.client.util.SpUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.talrator.novelremotecontrol.R;

/**
 * Base of the app's screens: applies the saved theme, sets the binding's root as content, then
 * runs initListeners before initViews.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One style per entry of R.array.themes; the saved "theme" index picks one.
     */
    public static final int[] THEMES = {R.style.AppTheme, R.style.AppTheme_Red, R.style.AppTheme_Green,
            R.style.AppTheme_Dark};

    public ViewBinding binding;
    public Context activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate so the views built from here on use the theme. A saved
        // index outside 0..3 throws.
        setTheme(THEMES[SpUtils.getInt("theme")]);
        super.onCreate(savedInstanceState);
        activity = this;
        binding = createBinding();
        setContentView(binding.getRoot());
        // Listeners are wired before initViews, so anything initViews triggers already reaches
        // them.
        initListeners();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes the screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract ViewBinding createBinding();

    public abstract void initViews();

    public abstract void initListeners();
}
