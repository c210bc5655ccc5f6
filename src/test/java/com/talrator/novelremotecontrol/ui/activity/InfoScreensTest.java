/*
 * Builds the screens reached from the Me tab under Robolectric and checks them through their view
 * bindings and shadows. BrowserActivity takes its title and address from intent extras and falls
 * back to a default title when they are absent. OpenSourceLicenseActivity lists LICENSES and opens
 * a licence address in an ACTION_VIEW intent, and AboutActivity shows the app name and version. No
 * server is started; the WebView shadow only records the URLs it is asked to load.
 */
package com.talrator.novelremotecontrol.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerListBinding;
import app.binding.TextPanelBinding;
import app.binding.WebPageBinding;

import com.blankj.utilcode.util.AppUtils;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.about.AboutActivity;
import com.talrator.novelremotecontrol.ui.opensourcelicense.OpenSourceLicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The screens the Me tab opens: the in-app browser, the open-source licences and About.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void browserShowsTitleLoadsUrlAndGoesBackWithTheUpButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("title", "隐私协议").putExtra("url", "http://127.0.0.1/privacy.html");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals("隐私协议", activity.getSupportActionBar().getTitle().toString());
        WebView webView = ((WebPageBinding) activity.binding).webView;
        // The shadow records the URL without fetching it, so the local address needs no server.
        assertEquals("http://127.0.0.1/privacy.html", shadowOf(webView).getLastLoadedUrl());
        // Links open inside the same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/next.html"));
        // Returning true means the client handled the link itself by loading it in the same
        // WebView, as the last loaded URL shows.
        assertEquals("http://127.0.0.1/next.html", shadowOf(webView).getLastLoadedUrl());

        // android.R.id.home is the toolbar's up button; selecting it finishes the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserWithoutTitleShowsDefaultTitle() {
        // Built with no extras, so the title falls back to the default text.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        assertEquals("网页浏览", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void licencesListTheLibrariesAndRowAndIconOpenTheLicence() {
        OpenSourceLicenseActivity activity = Robolectric.buildActivity(OpenSourceLicenseActivity.class).setup().visible().get();
        RecyclerView list = ((RecyclerListBinding) activity.binding).recyclerView;
        // The list is measured and laid out by hand at 1080×4000 so the RecyclerView binds enough
        // rows; without a layout, findViewHolderForAdapterPosition would find no holder for
        // position 6.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OpenSourceLicenseActivity.LICENSES.size(), list.getAdapter().getItemCount());

        // Position 6 of LICENSES is expected to be Glide; a row click opens its own licence page.
        View glideRow = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("Glide", ((android.widget.TextView) glideRow.findViewById(R.id.tv_name_item_osl)).getText().toString());
        assertEquals("bumptech", ((android.widget.TextView) glideRow.findViewById(R.id.tv_author_item_osl)).getText().toString());
        glideRow.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://github.com/bumptech/glide/blob/master/LICENSE"), opened.getData());

        // The go icon on the first row opens the shared APACHE_2_URL address.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_go_item_osl).performClick();
        assertEquals(Uri.parse(OpenSourceLicenseActivity.APACHE_2_URL), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextPanelBinding panel = (TextPanelBinding) activity.binding;
        assertEquals(activity.getString(R.string.app_name), panel.areaText.getText().toString());
        // The version line is "V." followed by the version name that utilcode's AppUtils reports.
        assertEquals("V." + AppUtils.getAppVersionName(), panel.cookieText.getText().toString());
    }
}
