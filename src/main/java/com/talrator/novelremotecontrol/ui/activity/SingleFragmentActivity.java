package com.talrator.novelremotecontrol.ui.activity;

import app.binding.CoordinatorToolbarBinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.base.BaseActivity;

/**
 * Base for screens that show one fragment under a toolbar; subclasses supply the fragment and may
 * override the title.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    @Override
    public ViewBinding createBinding() {
        // The root is cast to CoordinatorLayout below, so the layout's root must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_fragment, null, false);
        // id of the view that is checked, reported if it is missing
        int missingId = R.id.frameLayout;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        if (frameLayout != null) {
            // Switched before each lookup so the exception names whichever view was actually
            // missing.
            missingId = R.id.toolBar;
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolBar);
            if (toolbar != null) {
                return new CoordinatorToolbarBinding((CoordinatorLayout) view, frameLayout, toolbar);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews() {
        // Relies on createBinding giving a CoordinatorToolbarBinding. A subclass overriding
        // createBinding must keep that type.
        setSupportActionBar(((CoordinatorToolbarBinding) binding).toolbar);
        ActionBar actionBar=getSupportActionBar();
        if(null!=actionBar) {
            //显示返回按钮
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Runs after setSupportActionBar, so the title shows on the toolbar.
        setTitle(getTitleText());
        // Replaces, at once, whatever the frame holds: a fragment restored after the activity is
        // recreated gives way to the new one before it builds its view, instead of stacking under it.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, createFragment()).commitNow();
    }

    /**
     * Defaults to the app name; override for a screen-specific title.
     */
    public String getTitleText() {
        return getString(R.string.app_name);
    }

    /**
     * Called on every onCreate, including after recreation, so it should hand back a new fragment
     * each time.
     */
    public abstract Fragment createFragment();

    @Override
    public void initListeners() {
    }
}
