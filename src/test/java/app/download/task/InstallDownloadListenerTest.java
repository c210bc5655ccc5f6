/*
 * Runs real downloads against a local HttpServer and checks how the download listener responds:
 * which notification intents it starts and whether it launches the APK install. The first test
 * serves a 3-byte body for /app.apk and a 404 for any other path, so one task succeeds and one
 * fails. notifiedStatuses drains the shadow's started-service queue, so each call sees only the
 * intents posted since the one before. The second test runs ImageLoadTask on the test thread
 * against a PNG whose bytes arrive in two parts, then checks that the bitmap lands in the shared
 * BitmapCache under the key it was given. Both tests initialise DownloaderManager before they
 * touch any task.
 */
package app.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import ad.download.core.socialbase.appdownloader.AppDownloader;
import ad.download.core.socialbase.appdownloader.AppTaskBuilder;

import app.download.manager.DownloadBuilder;
import app.download.manager.DownloadTaskTest;
import app.download.manager.DownloaderManager;
import download.notification.DownloadNotifier;
import download.notification.DownloadNotifierRegistry;

/**
 * A task started with a notification gets InstallDownloadListener: it posts the task's notifications
 * through the notification service (progress at most once a second) and at success starts the APK
 * install; ImageLoadTask caches the notification icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class InstallDownloadListenerTest {

    /** The statuses of the notifications posted since the last call. */
    private static List<Integer> notifiedStatuses(Application app) {
        List<Integer> statuses = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop ends once the queue is
        // empty, and the next call starts where this one stopped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Started services other than the notification service are consumed here without being
            // checked.
            if (DownloadNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                assertEquals("android.ss.intent.action.DOWNLOAD_NOTIFICATION_NOTIFY", intent.getAction());
                // Integer.MIN_VALUE as the default means a missing status extra shows up as a
                // value that no assertion expects.
                statuses.add(intent.getIntExtra("DOWNLOAD_NOTIFICATION_EXTRA_STATUS", Integer.MIN_VALUE));
            }
        }
        return statuses;
    }

    /** An APK task with a notification, started as the download controller does. */
    private static int addDownloadTask(Application app, String url, String name) {
        AppTaskBuilder builder = new AppTaskBuilder(app, url);
        builder.name = name;
        // The APK is saved into the app's files directory, which is where the install intent's
        // path is expected to point.
        builder.savePath = app.getFilesDir().getAbsolutePath();
        builder.showNotification = true;
        builder.mimeType = "application/vnd.android.package-archive";
        builder.packageName = "com.example";
        builder.extraJson = "{\"extra\":\"42\"}";
        // The returned task id is used later to look up the task's notifier in
        // DownloadNotifierRegistry.
        return AppDownloader.getInstance().addDownloadTask(builder);
    }

    @Test
    public void finishedApkIsNotifiedAndInstalledAndA404OnlyNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloaderManager.init(new DownloadBuilder(app), true);
        // Port 0 lets the OS choose a free port, which is read back when the base URL is built; a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
            // For a 200, the declared length of 3 matches the three bytes written. For a 404, -1
            // tells HttpServer there is no body, so the empty write sends nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? 3 : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(found ? new byte[]{1, 2, 3} : new byte[0]);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            int id = addDownloadTask(app, base + "/app.apk", "app.apk");
            // The download runs off the test thread, so this polls until an activity start is
            // recorded; peek leaves that intent in place for the next line to take.
            DownloadTaskTest.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(new File(app.getFilesDir(), "app.apk").getPath(), install.getData().getPath());
            List<Integer> statuses = notifiedStatuses(app);
            // The first posted status must be 1, while -3 only has to appear somewhere in the
            // list, whatever else is posted in between.
            assertEquals(1, (int) statuses.get(0));
            assertTrue(statuses.toString(), statuses.contains(-3));

            DownloadNotifier notifier = DownloadNotifierRegistry.getInstance().getNotifier(id);
            // Status 4 with the last flag false posts exactly one intent; the same status again
            // with that flag true posts nothing.
            notifier.updateStatus(4, null, true, false);
            assertEquals(Arrays.asList(4), notifiedStatuses(app));
            notifier.updateStatus(4, null, true, true);
            assertTrue(notifiedStatuses(app).isEmpty());

            addDownloadTask(app, base + "/missing.apk", "missing.apk");
            List<Integer> failed = new ArrayList<>();
            // Each call drains the queue, so statuses are gathered into failed across polls.
            // addAll returns false on turns where nothing new arrived, which skips the -1 check on
            // those turns.
            DownloadTaskTest.waitUntil(() -> failed.addAll(notifiedStatuses(app)) && failed.contains(-1));
            // The failed task must not start an install activity.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void imageLoadTaskCachesTheIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloaderManager.init(new DownloadBuilder(app), true);
        // A noisy icon, larger than the stream's buffer, whose tail arrives after a pause.
        int[] pixels = new int[100 * 100];
        // A fixed seed gives the same pixels, and so the same PNG bytes, on every run.
        Random random = new Random(3);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt();
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored; the random pixels keep the
        // compressed file large.
        Bitmap.createBitmap(pixels, 100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            // The header declares the full size, so the client keeps reading after the pause
            // instead of treating the first 100 bytes as the whole body.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                // Sends the first 100 bytes, then flushes so they leave before the 300 ms pause;
                // the remaining bytes follow afterwards.
                out.write(png.toByteArray(), 0, 100);
                out.flush();
                Thread.sleep(300);
                out.write(png.toByteArray(), 100, png.size() - 100);
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so an interrupted sleep is
                // wrapped in one.
                throw new IOException(e);
            }
        });
        server.start();
        try {
            // BitmapCache is a shared singleton. Checking that key 5 is empty first means a later
            // non-null entry can only come from this load.
            BitmapCache cache = BitmapCache.getInstance();
            assertNull(cache.cache.get(5));
            // run() is called directly rather than through an executor, so the load has finished
            // before the assertion on the next line.
            new ImageLoadTask(cache, "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png", 5).run();
            assertNotNull(cache.cache.get(5));
        } finally {
            server.stop(0);
        }
    }
}
