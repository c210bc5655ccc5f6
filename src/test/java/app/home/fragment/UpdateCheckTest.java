/*
 * Covers both paths of the update check against the local test server, which starts once per
 * class. Starting MainActivity triggers the automatic check, and its dialog offers version 1.1. In
 * that dialog the neutral button copies the download address and the positive button opens it with
 * ACTION_VIEW. The installed version code is then raised to the served one, so the manual check
 * from the Me tab must only toast and open no new dialog.
 */
package app.home.fragment;

import static app.home.fragment.HomeTests.freshPrefs;
import static app.home.fragment.HomeTests.me;
import static app.home.fragment.HomeTests.startMain;
import static app.home.fragment.HomeTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.binding.SettingsPageBinding;

import com.talrator.novelremotecontrol.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import app.image.list.ListTests;

/**
 * Update check (SwitchHelper): the start-up check of MainActivity offers the newer version served as
 * https://data.example/207295.json; the manual check of the Me tab says when nothing is newer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @BeforeClass
    public static void server() {
        ListTests.startServer();
    }

    @Before
    public void prefs() {
        freshPrefs();
    }

    @Test
    public void startCheckOffersUpdateAndManualCheckSaysLatest() {
        MainActivity activity = startMain().get();
        // The start-up check answers from another thread, so the main looper runs until an
        // AndroidX AlertDialog is the latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V.1.1",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        String url = "https://data.example/download/app-1.1.apk";
        // Neutral is clicked before positive, and the dialog is dismissed only afterwards, so both
        // buttons act on the same dialog.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(url), open.getData());
        dialog.dismiss();

        // installed version 2 = served version: the manual check finds nothing newer
        Application app = RuntimeEnvironment.getApplication();
        // Changes the installed version through Robolectric's package manager; both the int and
        // long forms are set to 2 so either one matches the served version.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 2;
        installed.setLongVersionCode(2);
        // The latest dialog is kept so the last assertion can show that the manual check opened
        // none.
        Dialog offered = ShadowDialog.getLatestDialog();
        ((SettingsPageBinding) me(activity).binding).checkUpdateBar.performClick();
        waitUntil(() -> "当前已是最新版本".equals(ListTests.latestToast()));
        assertEquals(offered, ShadowDialog.getLatestDialog());
    }
}
