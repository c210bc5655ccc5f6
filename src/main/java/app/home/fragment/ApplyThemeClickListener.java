/*
 * Confirm-button handler of the theme dialog. selectedTheme is the counter that
 * ThemeChoiceListener overwrites with each tapped row, and themeIndex is the row that was checked
 * when the dialog opened.
 */
package app.home.fragment;

import android.content.DialogInterface;

import app.remote.client.util.SpUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApplyThemeClickListener implements DialogInterface.OnClickListener {
    public final MeFragment settings;
    public final AtomicInteger selectedTheme;
    public final int themeIndex;

    public ApplyThemeClickListener(final MeFragment settings, final AtomicInteger selectedTheme, final int themeIndex) {
        this.settings = settings;
        this.selectedTheme = selectedTheme;
        this.themeIndex = themeIndex;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Only store and recreate when the choice actually changed
        if (this.selectedTheme.get() != this.themeIndex) {
            SpUtils.sp.put("theme", this.selectedTheme.get());
            // Recreates the hosting activity only after the new value is stored; requireNonNull
            // throws if the fragment has no activity at that moment.
            Objects.requireNonNull(this.settings.getActivity()).recreate();
        }
    }
}
