/*
 * Drives MeFragment's settings page inside a started MainActivity and checks each row against
 * saved preferences, the cache folder, dialogs, toasts and started intents. Every test begins from
 * fresh preferences, builds MainActivity through the HomeTests helpers and takes the
 * SettingsPageBinding out of the Me fragment. It then clicks a SettingBar row and reads the
 * outcome back. Results that arrive later are awaited by running the main looper, with waitUntil
 * or idleFor, before any assertion.
 */
package app.home.fragment;

import static app.home.fragment.HomeTests.freshPrefs;
import static app.home.fragment.HomeTests.idleFor;
import static app.home.fragment.HomeTests.me;
import static app.home.fragment.HomeTests.openMeTab;
import static app.home.fragment.HomeTests.startMain;
import static app.home.fragment.HomeTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import app.binding.SettingsPageBinding;
import app.remote.client.util.SpUtils;

import com.hjq.widget.layout.SettingBar;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.about.AboutActivity;
import com.talrator.novelremotecontrol.ui.activity.BrowserActivity;
import com.talrator.novelremotecontrol.ui.main.MainActivity;
import com.talrator.novelremotecontrol.ui.opensourcelicense.OpenSourceLicenseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import app.image.list.ListTests;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The Me tab (MeFragment, page 1 of MainActivity): theme, version, clear cache and the rows that open
 * other screens. The update check is in UpdateCheckTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Runs before each test so that a theme or other value saved by one test does not reach the
     * next.
     */
    @Before
    public void prefs() {
        freshPrefs();
    }

    /**
     * Reads the SettingBar's second child as a TextView, which is where these tests find the row's
     * right-hand value; a different child order would throw ClassCastException.
     */
    private static String rightText(SettingBar bar) {
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    @Test
    public void themeRowShowsSavedThemeAndPickerAppliesChoice() {
        // Theme index 1 is stored before the activity starts, so the title checked below must come
        // from the saved value at creation time.
        SpUtils.sp.put("theme", 1);
        ActivityController<MainActivity> controller = startMain();
        SettingsPageBinding page = (SettingsPageBinding) me(controller.get()).binding;
        assertEquals("中国红", page.titleText.getText().toString());

        // confirming the current theme keeps the screen
        MainActivity first = controller.get();
        // Confirming the picker without choosing another item must not recreate the activity;
        // assertSame checks that the controller still holds the first instance.
        page.changeThemeBar.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertSame(first, controller.get());

        page.changeThemeBar.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择主题", shadowOf(dialog).getTitle().toString());
        // Item 2 is checked first and the choice is confirmed with the positive button afterwards;
        // the saved value is only asserted after both steps.
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);

        // After the change the saved index is 2 and controller.get() returns the recreated
        // activity. Its theme must resolve colorPrimary to the green resource, and its Me page
        // must show the new theme name.
        assertEquals(2, SpUtils.getInt("theme"));
        MainActivity recreated = controller.get();
        TypedValue primary = new TypedValue();
        recreated.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(R.color.themeGreenPrimary, primary.resourceId);
        assertEquals("清新绿", ((SettingsPageBinding) me(recreated).binding).titleText.getText().toString());
    }

    @Test
    public void versionRowShowsVersionAndTapToastsAppInfo() {
        SettingsPageBinding page = (SettingsPageBinding) me(startMain().get()).binding;
        // The right-hand text joins the version name and code, so 1.0 and 1 give V.1.0 (1).
        assertEquals("V.1.0 (1)", rightText(page.nowVersionBar));

        page.nowVersionBar.performClick();
        // The toast is posted later, so the looper is run until one exists before its prefix is
        // checked.
        waitUntil(() -> ListTests.latestToast() != null);
        assertTrue(ListTests.latestToast().startsWith("NovelRemoteControl.v.1.0_1"));
    }

    @Test
    public void clearCacheEmptiesCacheFoldersAndShowsNewSize() throws Exception {
        // Writes a 2048-byte file into a subfolder of the cache so the shown size is known: 2048
        // bytes must render as 2.000KB, three decimals on 1024-byte units.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "images/a.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // openMeTab is used here because the size text is filled in when the tab comes up.
        SettingsPageBinding page = (SettingsPageBinding) openMeTab(startMain().get()).binding;
        // the tab shows the current size when it comes up
        assertEquals("2.000KB", rightText(page.cleanCacheBar));

        page.cleanCacheBar.performClick();
        // Clearing finishes asynchronously, so the wait ends on the completion toast; by then the
        // file must be gone and the row must read 0.000B.
        waitUntil(() -> "缓存已清空".equals(ListTests.latestToast()));
        assertFalse(cached.exists());
        assertEquals("0.000B", rightText(page.cleanCacheBar));
    }

    @Test
    public void rowsOpenPrivacyLicencesAndAbout() {
        MainActivity activity = startMain().get();
        SettingsPageBinding page = (SettingsPageBinding) me(activity).binding;

        // getNextStartedActivity takes started intents in order, so the checks follow the click
        // order of the three rows.
        page.privacyBar.performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        // The privacy row hands BrowserActivity its page title and address as the title and url
        // extras.
        assertEquals("http://policy.example/app/ysxy.html", privacy.getStringExtra("url"));

        page.licenseBar.performClick();
        assertEquals(OpenSourceLicenseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        page.aboutBar.performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
