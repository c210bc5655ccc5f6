/*
 * Click handler that starts AboutActivity from the settings fragment, using the fragment's
 * activity as the intent's context.
 */
package app.home.fragment;

import android.content.Intent;
import android.view.View;

import com.talrator.novelremotecontrol.ui.about.AboutActivity;

public final class OpenAboutClickListener implements View.OnClickListener {
    public final MeFragment settings;

    public OpenAboutClickListener(final MeFragment settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        this.settings.startActivity(new Intent(this.settings.getActivity(), AboutActivity.class));
    }
}
