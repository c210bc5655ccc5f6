package app.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import app.download.manager.DownloadBuilder;
import app.download.manager.DownloadEngine;
import app.download.manager.DownloaderManager;
import download.notification.DownloadNotifier;
import download.notification.DownloadNotifier2;

/**
 * InstallDownloadListener posts the task's notifications through the notification service
 * (progress at most once a second) and at success starts the APK install; ImageLoadTask caches
 * the notification icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class InstallDownloadListenerTest {

    private static int nextNotifyStatus(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            return Integer.MIN_VALUE;
        }
        assertEquals(DownloadNotificationService.class.getName(), intent.getComponent().getClassName());
        assertEquals("android.ss.intent.action.DOWNLOAD_NOTIFICATION_NOTIFY", intent.getAction());
        return intent.getIntExtra("DOWNLOAD_NOTIFICATION_EXTRA_STATUS", Integer.MIN_VALUE);
    }

    @Test
    public void notifiesProgressAndInstallsAtSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloaderManager.init(new DownloadBuilder(app), true);
        DownloadInfo.Builder builder = new DownloadInfo.Builder("http://127.0.0.1/app.apk");
        builder.savePath = app.getFilesDir().getAbsolutePath();
        builder.name = "app.apk";
        builder.notificationEnable = true;
        builder.mimeType = "application/vnd.android.package-archive";
        DownloadInfo info = builder.build();
        try (FileOutputStream out = new FileOutputStream(new File(info.savePath, info.name))) {
            out.write(new byte[]{1, 2, 3});
        }
        DownloadEngine.getDao().putInfo(info);
        int id = info.getHashId();
        InstallDownloadListener listener = new InstallDownloadListener(app, id, "Example", "com.example", "1.0", "1");

        info.setStatus(2);
        listener.onStarted(info);
        assertEquals(1, nextNotifyStatus(app));

        DownloadNotifier notifier = DownloadNotifier2.getInstance().getNotifier(id);
        assertNotNull(notifier);
        notifier.updateStatus(4, null, true, false);
        assertEquals(4, nextNotifyStatus(app));
        notifier.updateStatus(4, null, true, true);
        assertEquals(Integer.MIN_VALUE, nextNotifyStatus(app));

        info.setStatus(-3);
        listener.onSucceeded(info);
        assertEquals(-3, nextNotifyStatus(app));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void imageLoadTaskCachesTheIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloaderManager.init(new DownloadBuilder(app), true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            BitmapCache cache = BitmapCache.getInstance();
            assertNull(cache.cache.get(5));
            new ImageLoadTask(cache, "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png", 5).run();
            assertNotNull(cache.cache.get(5));
        } finally {
            server.stop(0);
        }
    }
}
