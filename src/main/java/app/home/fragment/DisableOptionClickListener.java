/*
 * Click handler that builds a SwitchHelper from the settings fragment's context and calls
 * apply(false) on it each time the view is tapped.
 */
package app.home.fragment;

import app.client.core.download.SwitchHelper;

import android.view.View;

public final class DisableOptionClickListener implements View.OnClickListener {
    public final MeFragment settings;

    public DisableOptionClickListener(final MeFragment settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        new SwitchHelper(settings.context).apply(false);
    }
}
