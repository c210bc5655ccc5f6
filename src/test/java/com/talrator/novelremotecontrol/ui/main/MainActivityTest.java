/*
 * Drives MainActivity under Robolectric. Each test stores the agreement flag through SpUtils,
 * builds and shows the activity, and idles the main looper before looking. The disclaimer shows
 * when the flag is false and not when it is true, and its buttons either persist the flag or end
 * the process. The tests also check that the bottom navigation moves the ViewPager, that each
 * posted BottomNavToggleEvent flips the bar's visibility, and that the activity registers with the
 * default EventBus and installs default refresh header and footer classes.
 */
package com.talrator.novelremotecontrol.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.binding.MainBinding;
import app.remote.client.misc.BottomNavToggleEvent;
import app.remote.client.util.SpUtils;
import app.remote.client.widget.footer.LoadMoreFooter;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talrator.novelremotecontrol.ExitTrap;
import com.talrator.novelremotecontrol.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main screen: disclaimer, bottom navigation, EventBus, default refresh parts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * tipAgree is written before the build because it decides whether the disclaimer appears.
     * Idling afterwards runs work the activity posted to the main looper, so dialogs are in place
     * when the caller inspects them.
     */
    private static MainActivity start(boolean agreed) {
        SpUtils.sp.put("tipAgree", agreed);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void disclaimerUntilAgreedAndAgreeingStoresIt() {
        start(false);
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(disclaimer.isShowing());
        assertEquals("免责申明", shadowOf(disclaimer).getTitle().toString());
        // The positive button must persist true under tipAgree. The idle lets any work posted by
        // the click finish before the read.
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtils.sp.getBoolean("tipAgree"));

        // Clears the shadow's record of the first dialog, so the null check below passes only if
        // the agreed start shows no dialog at all.
        ShadowAlertDialog.reset();
        start(true);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusingTheDisclaimerExitsTheApp() {
        start(false);
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button ends the process. assertExits catches and asserts that exit instead
        // of letting it end the test run.
        ExitTrap.assertExits(() -> {
            disclaimer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // Refusing leaves the flag false, so a later start shows the disclaimer again.
        assertFalse(SpUtils.sp.getBoolean("tipAgree"));
    }

    @Test
    public void bottomNavigationSwitchesPagesAndConsumesLongClicks() {
        MainActivity activity = start(true);
        MainBinding binding = (MainBinding) activity.binding;
        assertEquals(0, binding.viewPager.getCurrentItem());
        // Per these asserts, navigation_home maps to page 0 and navigation_me to page 1, and
        // selecting an id from code moves the pager.
        binding.navigationView.setSelectedItemId(R.id.navigation_me);
        assertEquals(1, binding.viewPager.getCurrentItem());
        binding.navigationView.setSelectedItemId(R.id.navigation_home);
        assertEquals(0, binding.viewPager.getCurrentItem());

        // True from performLongClick means a listener consumed the long click. The page staying at
        // 0 shows that the long click did not select the item.
        assertTrue(binding.navigationView.findViewById(R.id.navigation_me).performLongClick());
        assertEquals(0, binding.viewPager.getCurrentItem());
    }

    @Test
    public void showOrHideEventTogglesTheBottomNavigation() {
        View bar = ((MainBinding) start(true).binding).navigationView;
        // No idle is needed between post and assert, so delivery happens before post returns. Two
        // events take the bar from VISIBLE to GONE and back.
        EventBus.getDefault().post(new BottomNavToggleEvent());
        assertEquals(View.GONE, bar.getVisibility());
        EventBus.getDefault().post(new BottomNavToggleEvent());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void registersForEventsAndSetsDefaultRefreshParts() {
        MainActivity activity = start(true);
        assertTrue(EventBus.getDefault().isRegistered(activity));

        // A plain new SmartRefreshLayout, added to the content frame after the activity has
        // started, shows which default header and footer classes the activity installed.
        SmartRefreshLayout refreshLayout = new SmartRefreshLayout(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(refreshLayout);
        assertTrue(refreshLayout.getRefreshHeader() instanceof ClassicsHeader);
        assertTrue(refreshLayout.getRefreshFooter() instanceof LoadMoreFooter);
    }
}
