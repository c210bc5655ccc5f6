/*
 * Starts MainActivity with fresh preferences and the server started by ListTests, then checks the
 * Home tab's header image, its weather line and banner, and how its layout reacts to them.
 * Location tests set up the shadow LocationManager before the activity is created, and one test
 * swaps in a geocoder shadow. Answers arrive through the main looper, so each test polls with
 * waitUntil and advances fake time with idleFor to let fades and slides finish. Weather results
 * can also be checked through the saved address preferences.
 */
package app.home.fragment;

import static app.home.fragment.HomeTests.freshPrefs;
import static app.home.fragment.HomeTests.home;
import static app.home.fragment.HomeTests.idleFor;
import static app.home.fragment.HomeTests.start;
import static app.home.fragment.HomeTests.startMain;
import static app.home.fragment.HomeTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.binding.SearchPageBinding;
import app.remote.client.util.SpUtils;

import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import app.image.list.ListTests;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The Home tab's network parts against the stand-in server: header image, weather (located, saved,
 * failing), the banner, and the layout changes that depend on the shown header.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeNetworkTest {

    /** The device's geocoder answers with a Beijing address whose city came back as locality. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("北京市");
            address.setSubAdminArea("海淀区");
            // The locality equals the admin area, so the title shows the same city name twice.
            address.setLocality("北京市");
            return Collections.singletonList(address);
        }
    }

    @BeforeClass
    public static void server() {
        ListTests.startServer();
    }

    /**
     * Preferences are reset before each test, so saved places and the install time do not carry
     * over from earlier tests.
     */
    @Before
    public void prefs() {
        freshPrefs();
    }

    /**
     * Builds the activity without creating it, so the granted permission, the enabled GPS provider
     * and the last known location are all in place before the first location query. A null
     * location leaves no last known fix.
     */
    private static ActivityController<MainActivity> startLocated(Location location) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return start(controller);
    }

    @Test
    public void headerImageFadesInFromRedirect() {
        HomeFragment home = home(startMain().get());
        SearchPageBinding page = (SearchPageBinding) home.binding;
        waitUntil(() -> home.adShown);
        assertTrue(page.mainHomeImage.getDrawable() != null);
        // 1.1 s of looper time is enough for the header fade to reach full opacity.
        idleFor(1100);
        assertEquals(1f, page.relativeSecond.getAlpha(), 0f);
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void weatherOfTheGeocodedPlace() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.96);
        location.setLongitude(116.30);
        SearchPageBinding page = (SearchPageBinding) home(startLocated(location).get()).binding;

        // The weather answer arrives later, so the test polls the description until it starts with
        // the expected condition.
        waitUntil(() -> page.descText.getText().toString().startsWith("多云"));
        // The title joins admin area, locality and sub-admin area with dots, here the shadow's
        // three fields.
        assertEquals("北京市·北京市·海淀区", page.titleText.getText().toString());
        assertTrue(page.descText.getText().toString().startsWith("多云 2℃\n西北风2级\n\n"));
        // The geocoded locality and sub-admin area are saved under address_cs and address_xq.
        assertEquals("北京市", SpUtils.getString("address_cs"));
        assertEquals("海淀区", SpUtils.getString("address_xq"));
    }

    @Test
    public void placeNotFoundByGeocoderFallsBackToSavedPlace() {
        SpUtils.putString("address_sf", "广东省");
        SpUtils.putString("address_cs", "深圳市");
        SpUtils.putString("address_xq", "南山区");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        SearchPageBinding page = (SearchPageBinding) home(startLocated(location).get()).binding;

        waitUntil(() -> page.descText.getText().toString().startsWith("晴"));
        assertEquals("广东省·深圳市·南山区", page.titleText.getText().toString());
        assertTrue(page.descText.getText().toString().startsWith("晴 25℃\n东风3级\n\n"));
    }

    @Test
    public void savedPlaceWithoutLocationRetriesWithoutCountyThenGivesUp() {
        SpUtils.putString("address_sf", "广东省");
        SpUtils.putString("address_cs", "珠海市");
        SpUtils.putString("address_xq", "香洲区");
        SearchPageBinding page = (SearchPageBinding) home(startLocated(null).get()).binding;

        waitUntil(() -> "天气信息获取失败".equals(page.descText.getText().toString()));
        assertEquals("广东省·珠海市", page.titleText.getText().toString());
        assertTrue(ListTests.latestToast().startsWith("天气信息获取失败: "));
        // After 2.1 s the weather line has faded out to alpha 0.
        idleFor(2100);
        assertEquals(0f, page.linearSecond.getAlpha(), 0f);
    }

    @Test
    public void bannerAfterSevenDaysGoesIntoTopFrameAndLightensText() {
        // An install time 8 days back passes the seven-day limit, so the banner is loaded.
        SpUtils.sp.put("instalTime", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        MainActivity activity = startMain().get();
        HomeFragment home = home(activity);
        SearchPageBinding page = (SearchPageBinding) home.binding;

        // The banner view is the single child added to the top frame.
        waitUntil(() -> page.frameLayout.getChildCount() == 1);
        assertTrue(home.adLoaded);
        // With the banner shown, the weather line moves to the top and the divider dims to half
        // alpha.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) page.linearSecond.getLayoutParams()).gravity);
        assertEquals(0.5f, page.dividerView.getAlpha(), 0f);
        // the header image arrives: over image and banner the text turns white
        waitUntil(() -> home.adShown);
        assertEquals(Color.WHITE, page.titleText.getCurrentTextColor());
        assertEquals(Color.WHITE, page.descText.getCurrentTextColor());
    }

    @Test
    public void leavingHomeStopsTheBannerTimer() throws Exception {
        SpUtils.sp.put("instalTime", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        // Snapshots the live threads before start, so the banner's timer is found as the one new
        // thread whose name has java.util.Timer's default Timer- prefix.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<MainActivity> controller = startMain();
        // findFirst().get() throws if no timer thread was started, which fails the test.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        controller.pause().stop().destroy();
        // Waits up to 5 s after destroy; a timer still running then fails the assertion.
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void unfoldingTagsSlidesShownHeaderAway() {
        HomeFragment home = home(startMain().get());
        SearchPageBinding page = (SearchPageBinding) home.binding;
        waitUntil(() -> home.adShown);
        // Waits until the header fade has finished, so alpha and padding start from their shown
        // values.
        idleFor(1100);
        View showMore = page.tagLayoutFirst.findViewById(R.id.rl_show_more);
        assertTrue(page.tagLayoutFirst.isCanScroll());

        // unfolded: the header slides up (ScrollPaddingUpdater) and the weather line hides
        showMore.performClick();
        idleFor(700);
        assertEquals(View.INVISIBLE, page.linearSecond.getVisibility());
        assertEquals(View.INVISIBLE, page.frameLayout.getVisibility());
        // Padding equal to minus the header's measured height means the header has slid fully out
        // of view.
        assertEquals(-page.relativeSecond.getMeasuredHeight(), page.relativeSecond.getPaddingTop());
        // folded again: it slides back (ReverseHeightPaddingUpdater)
        showMore.performClick();
        // Folding is given 1 s of looper time, longer than unfolding, before the restored padding
        // and alpha are checked.
        idleFor(1000);
        assertEquals(View.VISIBLE, page.linearSecond.getVisibility());
        assertEquals(0, page.relativeSecond.getPaddingTop());
        assertEquals(1f, page.relativeSecond.getAlpha(), 0f);
    }
}
