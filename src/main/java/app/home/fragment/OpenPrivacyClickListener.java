/*
 * Click handler that opens BrowserActivity on the privacy agreement page, passing the page title
 * and the address as the "title" and "url" string extras of the intent.
 */
package app.home.fragment;

import android.content.Intent;
import android.view.View;

import com.talrator.novelremotecontrol.ui.activity.BrowserActivity;

public final class OpenPrivacyClickListener implements View.OnClickListener {
    public final MeFragment settings;

    public OpenPrivacyClickListener(final MeFragment settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(this.settings.getActivity(), BrowserActivity.class);
        intent.putExtra("title", "隐私协议");
        intent.putExtra("url", "http://policy.example/app/ysxy.html");
        this.settings.startActivity(intent);
    }
}
