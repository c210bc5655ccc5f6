/*
 * Verifies that AppStatusManager, reached through its singleton holder, tracks the app's activity
 * lifecycle once DownloaderManager.init has run. A recording listener is added, and one activity
 * is brought fully up and then paused and stopped. The test expects exactly one foreground event
 * followed by one background event.
 */
package app.download.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.download.manager.DownloadBuilder;
import app.download.manager.DownloaderManager;

/** Once the downloader is set up, AppStatusManager follows the app's activities into and out of the foreground. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AppStatusManagerTest {

    @Test
    public void followsActivitiesOfTheApplication() {
        // The manager is read only after the downloader has been initialised with this
        // application.
        DownloaderManager.init(new DownloadBuilder(RuntimeEnvironment.getApplication()), true);
        AppStatusManager manager = AppStatusManager.SingletonHolder.INSTANCE;
        final List<String> events = new ArrayList<>();
        manager.addListener(new AppStatusManager.StatusListener() {
            @Override
            public void onForeground() {
                events.add("foreground");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        });

        // setup() creates, starts, resumes and makes the activity visible, and that is the state
        // in which the app must count as foreground.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(manager.isAppInForeground());

        // After both pause and stop, the list must show the listener was told exactly once each
        // way, in that order.
        controller.pause().stop();
        assertFalse(manager.isAppInForeground());
        assertEquals(2, events.size());
        assertEquals("foreground", events.get(0));
        assertEquals("background", events.get(1));
    }
}
