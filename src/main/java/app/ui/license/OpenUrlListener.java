/*
 * Click listener for a license row's link icon; it starts the same ACTION_VIEW intent as the row
 * listener, built from the entry's url, using the adapter's context.
 */
package app.ui.license;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.license.LicenseInfo;

public final class OpenUrlListener implements View.OnClickListener {
    public final LicenseAdapter adapter;
    public final LicenseInfo license;

    public OpenUrlListener(LicenseAdapter adapter, LicenseInfo license) {
        this.adapter = adapter;
        this.license = license;
    }

    @Override
    public final void onClick(View v) {
        LicenseAdapter adapter = this.adapter;
        LicenseInfo license = this.license;
        adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(license.url)));
    }
}
