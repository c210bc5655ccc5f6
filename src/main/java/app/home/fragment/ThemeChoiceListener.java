/*
 * Row handler of the theme dialog's single-choice list. It records the tapped row index in the
 * shared AtomicInteger, which ApplyThemeClickListener reads when the confirm button is pressed.
 */
package app.home.fragment;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

public final class ThemeChoiceListener implements DialogInterface.OnClickListener {
    public final AtomicInteger selectedTheme;

    public ThemeChoiceListener(final AtomicInteger selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.selectedTheme.set(which);
    }
}
