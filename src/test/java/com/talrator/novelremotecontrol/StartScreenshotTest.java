/*
 * Runs the app's launch path the way a launcher would. It starts the local server for the app's
 * remote calls, grants four runtime permissions up front, builds the launcher activity from the
 * package's launch intent, runs the main looper and builds whatever activity the splash started.
 * After polling for about five seconds so network results can land, it lays out the decor view at
 * a fixed 1080×1920, draws it into a bitmap and writes a PNG to the path given by the screenshot
 * system property.
 */
package com.talrator.novelremotecontrol;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity, as a launcher would, follows it to the screen it reaches and writes a
 * PNG screenshot of that screen (-Dscreenshot=path, default target/screen.png). The app's remote servers are the
 * local stand-in in stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenshotTest {

    @Test
    public void launcherReachesMainScreen() throws Exception {
        server.StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The class name comes from the launch intent, so the test follows whichever activity the
        // manifest declares as launcher, and it passes that intent on to the activity.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Runs the splash's posted main-thread work so it has a chance to start the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash screen opens the next screen", next);
        // visible() attaches the window, so the decor view has content to draw.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();
        // Let the screen's network loads (header picture, weather) arrive before the screenshot.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File file = new File(System.getProperty("screenshot", "target/screen.png"));
        writeScreenshot(screen.getWindow().getDecorView(), file);
        assertTrue(file.length() > 0);
    }

    private static void writeScreenshot(View root, File file) throws Exception {
        int width = 1080, height = 1920;
        // EXACTLY specs fix the size, so the hierarchy is measured and laid out at 1080×1920
        // whatever the Robolectric display size is.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // With native graphics mode the canvas draws real pixels into this ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The absolute path makes sure a bare relative name such as screen.png still has a parent
        // folder to create.
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
