/*
 * Click listener for a whole license row: it starts an ACTION_VIEW intent for the entry's url
 * through the adapter's context. The intent names no package, so the system chooses which
 * installed app opens the link.
 */
package app.ui.license;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.license.LicenseInfo;

public final class OpenUrlItemListener implements View.OnClickListener {
    public final LicenseAdapter adapter;
    public final LicenseInfo license;

    public OpenUrlItemListener(LicenseAdapter adapter, LicenseInfo license) {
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
