/*
 * Drives three dialog listeners against real Robolectric activities and reads back the intents
 * they start. guide() creates a JumpUnknownSourceActivity and fills three fields before a listener
 * runs: an install intent for a local APK file, an int and a JSON object. Confirming is expected
 * to open the unknown-sources settings screen. Cancelling is expected to launch the stored install
 * intent as a new task. Each listener must finish its host.
 */
package app.download.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The unknown-sources guide opens the settings screen or falls back to the install intent; the dialogs close their host. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DialogListenersTest {

    private JumpUnknownSourceActivity guide() throws Exception {
        JumpUnknownSourceActivity activity = Robolectric.buildActivity(JumpUnknownSourceActivity.class).create().get();
        activity.OooO0Oo = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/app.apk"));
        activity.OooO0o0 = 7;
        activity.OooO0o = new JSONObject().put("show_unknown_source_on_startup", 1);
        return activity;
    }

    @Test
    public void unknownSourceGuideConfirmAndCancel() throws Exception {
        JumpUnknownSourceActivity confirmed = guide();
        new JumpUnknownSourceConfirmListener(confirmed).onClick(null, 0);
        // getNextStartedActivity takes the next intent recorded for that activity, so each case
        // uses its own fresh activity.
        Intent settings = shadowOf(confirmed).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertTrue(confirmed.isFinishing());

        JumpUnknownSourceActivity cancelled = guide();
        new JumpUnknownSourceCancelListener(cancelled).onCancel(null);
        Intent install = shadowOf(cancelled).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The flag is tested bitwise because other flags may be set alongside it.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(cancelled.isFinishing());

        DownloadTaskDeleteActivity host = Robolectric.buildActivity(DownloadTaskDeleteActivity.class).create().get();
        new DeleteTaskCancelListener(host).onCancel(null);
        assertTrue(host.isFinishing());
    }
}
