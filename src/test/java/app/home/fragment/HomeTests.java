package app.home.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.image.list.ListTests;
import app.remote.client.util.SpUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the home/me tab tests: MainActivity hosting both tabs as the app does, and waiting
 * for answers that come back through the main looper.
 */
final class HomeTests {

    private HomeTests() {
    }

    /** Fresh preferences: installed just now (no ads yet), disclaimer agreed, default theme. */
    static void freshPrefs() {
        // Clearing comes before the puts, so no key from an earlier test survives.
        SpUtils.sp.clear();
        // An install time of now keeps the seven-day banner rule off, unless a test moves it back.
        SpUtils.sp.put("instalTime", System.currentTimeMillis());
        SpUtils.sp.put("tipAgree", true);
    }

    /** MainActivity hosting both tabs, its pager laid out. */
    static ActivityController<MainActivity> startMain() {
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    static ActivityController<MainActivity> start(ActivityController<MainActivity> controller) {
        // setup() runs create through resume, and visible() attaches the window so the views are
        // measured and laid out.
        controller.setup().visible();
        // 100 ms lets the pager and both tab fragments finish their first layout and posted work.
        idleFor(100);
        return controller;
    }

    /** Runs the main looper for that much (fake) time: layout passes, animations, delayed tasks. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the "我的" item of the bottom navigation, as the user does to see the Me tab. */
    static MeFragment openMeTab(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_me);
        idleFor(100);
        return me(activity);
    }

    static HomeFragment home(MainActivity activity) {
        return shown(activity, HomeFragment.class);
    }

    static MeFragment me(MainActivity activity) {
        return shown(activity, MeFragment.class);
    }

    /** The tab fragment the pager shows (after a recreate these are the restored instances). */
    static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // The failure names the missing tab type.
        throw new AssertionError("no " + type.getSimpleName() + " in MainActivity");
    }

    /** Runs the main looper (advancing its clock a little each turn) until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        // Each turn advances the fake clock by 20 ms, so delayed tasks and animations keep moving
        // while this waits.
        ListTests.waitUntil(condition, Duration.ofMillis(20));
    }
}
