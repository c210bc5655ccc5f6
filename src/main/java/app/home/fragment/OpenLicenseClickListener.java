/*
 * Click handler that starts OpenSourceLicenseActivity from the settings fragment, with the
 * fragment's activity used as the context for the explicit intent.
 */
package app.home.fragment;

import android.content.Intent;
import android.view.View;

import com.talrator.novelremotecontrol.ui.opensourcelicense.OpenSourceLicenseActivity;

public final class OpenLicenseClickListener implements View.OnClickListener {
    public final MeFragment settings;

    public OpenLicenseClickListener(final MeFragment settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        this.settings.startActivity(new Intent(this.settings.getActivity(), OpenSourceLicenseActivity.class));
    }
}
