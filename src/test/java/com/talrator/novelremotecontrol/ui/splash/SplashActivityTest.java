/*
 * Drives SplashActivity under Robolectric through its start-up gates. Each path ends with a
 * started MainActivity intent and a finishing splash. The start helper grants or withholds four
 * permissions and writes instalTime as either now or eight days ago. Tests then click dialog
 * buttons, call onRequestPermissionsResult directly, or advance the main looper clock. Missing
 * permissions bring a non-cancelable notice whose buttons request them with code 1024 or exit the
 * app. A partial denial shows a toast and opens the app's system settings page.
 */
package com.talrator.novelremotecontrol.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.remote.client.util.SpUtils;

import com.talrator.novelremotecontrol.ExitTrap;
import com.talrator.novelremotecontrol.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The splash screen: permission notice, install-age gate, the Pangle stand-in's splash ad.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The order matters. The request is compared as a list, so it must match the activity's order
     * exactly, and the result arrays below index into this same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static SplashActivity start(boolean granted, boolean installedLongAgo) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        // 8 × 24 × 3600 × 1000 = 691,200,000 ms puts the install eight days back, past the
        // seven-day gate. The other branch gives an age of zero.
        SpUtils.sp.put("instalTime", installedLongAgo
                ? System.currentTimeMillis() - 8L * 24 * 3600 * 1000 : System.currentTimeMillis());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A splash that hands over must both start MainActivity and finish itself.
     * getNextStartedActivity removes the intent it returns, so calling this twice on one activity
     * would fail the second time.
     */
    private static void assertOpensMain(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPermissionsShowNoticeWhoseOkRequestsThem() {
        SplashActivity activity = start(false, false);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("用户须知", shadowOf(notice).getTitle().toString());
        // The notice cannot be dismissed, so its two buttons are the only way on.
        assertFalse(shadowOf(notice).isCancelable());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant test passes this same code back to onRequestPermissionsResult, so the activity
        // must request with 1024.
        assertEquals(1024, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void refusingTheNoticeExitsTheApp() {
        start(false, false);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        ExitTrap.assertExits(() -> {
            notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void grantingAllGoesOnToTheAdFlowAndDenialOpensAppSettings() {
        SplashActivity granted = start(false, false);
        // The results are passed straight in, skipping the system dialog. 0 and -1 are
        // PERMISSION_GRANTED and PERMISSION_DENIED, so the single -1 at index 1 below is enough
        // for the denial path. With an install age of zero, full grant goes straight to
        // MainActivity.
        granted.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{0, 0, 0, 0});
        assertOpensMain(granted);

        SplashActivity denied = start(false, false);
        denied.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{0, -1, 0, 0});
        Toast toast = ShadowToast.getLatestToast();
        String text = ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
        // Only the start of the toast text is checked, so anything after the bracketed list can
        // change without breaking this.
        assertTrue(text, text.startsWith("应用缺少[获取手机信息, 定位, 读写手机存储]权限！"));
        Intent settings = shadowOf(denied).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app through a package: URI built from its package
        // name.
        assertEquals(Uri.parse("package:" + denied.getPackageName()), settings.getData());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void installedUnderSevenDaysOpensMainAtOnce() {
        SplashActivity activity = start(true, false);
        // Under seven days, topFrame gets no ad view and MainActivity is already started by the
        // end of setup.
        assertEquals(0, activity.pangleBinding.topFrame.getChildCount());
        assertOpensMain(activity);
    }

    @Test
    public void splashAdShowsAndItsSkipOrTimeOverOpensMain() {
        SplashActivity skipped = start(true, true);
        // Past seven days, the ad view becomes topFrame's first child and bottomLayout is hidden.
        // Nothing starts until skip or timeout. The skip control is the ad's child at index 1.
        ViewGroup ad = (ViewGroup) skipped.pangleBinding.topFrame.getChildAt(0);
        assertEquals(View.GONE, skipped.pangleBinding.bottomLayout.getVisibility());
        assertTrue(shadowOf(skipped).getNextStartedActivity() == null);
        TextView skip = (TextView) ad.getChildAt(1);
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        assertOpensMain(skipped);

        SplashActivity timedOut = start(true, true);
        assertEquals(1, timedOut.pangleBinding.topFrame.getChildCount());
        // Three seconds of simulated main-looper time lets the ad's timer run out and hand over to
        // MainActivity without any click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertOpensMain(timedOut);
    }

    @Test
    public void backKeyIsSwallowed() {
        SplashActivity activity = start(true, true);
        // True from onKeyDown means back is consumed, and the splash keeps running while the ad
        // shows.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }
}
