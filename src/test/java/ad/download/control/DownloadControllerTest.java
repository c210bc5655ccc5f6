package ad.download.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.download.manager.DownloadTaskTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ad.download.core.adbase.model.ad.AdDownloadControlConfig;
import ad.download.core.adbase.model.ad.AdDownloadEventConfig;
import ad.download.core.adbase.model.ad.AdDownloadModel;
import ad.download.core.api.base.model.QuickAppModel;
import ad.download.core.api.base.info.DeepLink;
import ad.download.core.api.base.info.DownloadShortInfo;
import ad.download.core.api.base.model.DefaultDownloadEventConfig;
import ad.download.core.api.base.model.DownloadControlConfig;
import ad.download.core.api.base.model.DownloadStatusChangeListener;
import ad.download.core.api.base.model.PendingStatusListener;
import ad.download.core.lib.control.dialog.AppInfoCache;
import ad.download.core.lib.control.dialog.LpDialogManager;
import ad.download.core.lib.control.model.LpAppInfo;
import ad.download.core.lib.control.model.ModelManager;
import ad.download.core.lib.event.AdEventHandler;
import ad.download.core.socialbase.appdownloader.AppDownloader;
import app.ad.callback.DialogProvider;
import app.ad.model.DownloadModel;
import app.ad.task.DialogConfig;
import app.download.manager.DownloadEngine;
import app.download.manager.DownloaderManager;

/**
 * Plays the ad SDK: builds an app-install ad's controller the way the SDK does (context, model,
 * configs, status listeners), then attaches, clicks, removes and releases it. The downloads go to
 * the project's downloader; no test reaches the internet (the ad's url is on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {
    /**
     * The counter is static so ids keep growing across tests. JUnit makes a new instance per test,
     * but singletons such as ModelManager and the download cache outlive it.
     */
    private static long nextId = 5000;

    private Application app;
    private AdDownloadModel model;
    private DownloadController controller;
    /**
     * One listener per test. Its hashCode is both the key it is registered under and the key later
     * passed to detach.
     */
    private final RecordingListener listener = new RecordingListener();
    private final List<String> toasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset each time because the landing-page dialog test puts a flag into these shared
        // settings.
        GlobalInfo.settings = new JSONObject();
        // Records the info text of each toast instead of showing one. createDialog returns null,
        // so this provider never builds a dialog.
        GlobalInfo.toastHandler = new DialogProvider() {
            @Override
            public void show(int idx, Context context, DownloadModel downloadModel, String info, Drawable cover,
                             int screenOrientation) {
                toasts.add(info);
            }

            @Override
            public Dialog createDialog(DialogConfig dialogConfig) {
                return null;
            }
        };
        // The outbox is a singleton shared by all tests. Without clearing it, sent() could match
        // an event left by an earlier test.
        AdEventHandler.Holder.INSTANCE.outbox.clear();
        model = new AdDownloadModel();
        model.id = nextId++;
        model.packageName = "com.example.game" + model.id;
        model.name = "Game";
        model.downloadUrl = "http://127.0.0.1:9/game" + model.id + ".apk";
        // The 12 here matches the "12_" prefix of the app-info cache key used in the landing-page
        // dialog test.
        model.logExtra = "{\"convert_id\":12}";
    }

    /** The SDK's order: context, model, configs, listeners. */
    private DownloadController bind(int downloadScene, DownloadControlConfig controlConfig) {
        DefaultDownloadEventConfig.Builder builder = new DefaultDownloadEventConfig.Builder();
        // Scene 0 is used by every test except the landing-page one, which passes 1.
        builder.downloadScene = downloadScene;
        controller = new DownloadController();
        controller.setContext(app);
        controller.setModel(model);
        controller.setEventConfig(new AdDownloadEventConfig(builder));
        controller.setControlConfig(controlConfig);
        // The listener must be added last so it sees statuses reported once the controller is
        // fully configured.
        controller.addStatusListener(listener.hashCode(), listener);
        return controller;
    }

    /**
     * True when any outbox event carries this label. The order and number of events are not
     * checked.
     */
    private boolean sent(String label) {
        for (JSONObject event : AdEventHandler.Holder.INSTANCE.outbox) {
            if (label.equals(event.optString("label"))) {
                return true;
            }
        }
        return false;
    }

    /** A download record of the ad's URL in dir, stored in the downloader, with the ad's file path set to dir. */
    private DownloadInfo storeRecord(File dir, int status, long totalBytes, long curBytes) {
        // Status, totalBytes and curBytes decide what attach reports. For example, -2 with 50 of
        // 200 bytes comes back as a paused call at 25 percent.
        DownloadInfo.Builder builder = new DownloadInfo.Builder(model.downloadUrl);
        builder.savePath = dir.getAbsolutePath();
        builder.name = "Game";
        DownloadInfo info = builder.build();
        info.setStatus(status);
        info.totalBytes = totalBytes;
        info.curBytes.set(curBytes);
        // The return value is ignored. The call only makes sure the downloader manager exists for
        // this app before the shared cache is written.
        DownloaderManager.getInstance(app);
        DownloadEngine.getDownloadCache().putInfo(info);
        // The model's file path points at the same folder the record was saved in.
        model.filePath = dir.getAbsolutePath();
        return info;
    }

    /**
     * Fakes an installed app in Robolectric's package manager. It registers the package plus a
     * launcher activity that the MAIN/LAUNCHER intent for that package resolves to. The first test
     * expects the controller to start exactly that component.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = packageName + ".MainActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo);
    }

    @Test
    public void clickOnInstalledAppOpensIt() {
        install(model.packageName);
        // handleDownload(2) is the click used in every test here.
        bind(0, new AdDownloadControlConfig()).handleDownload(2);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName(model.packageName, model.packageName + ".MainActivity"), started.getComponent());
        assertTrue(sent("deeplink_app_open"));
        // Opening the installed app must not also start a download.
        assertFalse(listener.calls.contains("start"));
    }

    @Test
    public void clickWithMarketLinkOpensTheMarket() {
        AdDownloadControlConfig config = new AdDownloadControlConfig();
        config.linkMode = 2;
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + model.packageName));
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.example.market";
        resolveInfo.activityInfo.name = "com.example.market.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, resolveInfo);

        bind(0, config).handleDownload(2);

        // getNextStartedActivity takes the next activity start that Robolectric recorded.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + model.packageName, started.getDataString());
        assertTrue(sent("market_click_open"));
        assertTrue(sent("open_market"));
        assertFalse(listener.calls.contains("start"));
    }

    @Test
    public void clickOutsideDefaultSceneShowsTheLandingPageDialog() {
        GlobalInfo.settings = new JSONObject();
        // put declares JSONException, so it is turned into a test failure instead of being
        // declared by the test.
        try {
            GlobalInfo.settings.put("ad_lp_show_app_dialog", 1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        model.deepLink = new DeepLink("https://landing.example.com/app");
        AdDownloadControlConfig config = new AdDownloadControlConfig();
        config.enableLpDialog = true;
        // The key is "12_" plus the model id, and the stored info id 77 is what the dialog manager
        // is expected to show.
        AppInfoCache.getInstance().infos.put("12_" + model.id, new LpAppInfo(77L, model.packageName));

        bind(1, config).handleDownload(2);

        assertEquals(77L, LpDialogManager.Holder.INSTANCE.shownAppInfoId);
        assertTrue(sent("lp_app_dialog_try_show"));
        // Runs whatever the dialog path posted to the main looper before checking that no download
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listener.calls.contains("start"));
    }

    @Test
    public void attachFollowsTheTaskAndDetachLetsGo() throws Exception {
        // The folder name includes the model id, so each test's record lives in its own folder.
        DownloadInfo info = storeRecord(app.getExternalFilesDir("ad-" + model.id), -2, 200, 50);

        bind(0, new AdDownloadControlConfig()).attach();
        assertTrue(controller.isAttached());
        // The paused call does not arrive synchronously with attach, so the test polls. With 50 of
        // 200 bytes the percent is 50 * 100 / 200 = 25.
        waitUntil(() -> listener.calls.contains("paused"));
        assertEquals(25, listener.lastPercent);
        assertEquals(info.getHashId(), controller.downloadInfo.getHashId());
        assertTrue(sent("file_status"));

        // The downloader reports progress through the controller's main-thread listener.
        info.setStatus(4);
        // With status 4 and 100 of 200 bytes, the next call should be active at 50 percent.
        info.curBytes.set(100);
        controller.mainThreadListener.onDownloading(info);
        // The main-thread listener posts to the main looper, and idle runs those posts before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("active", listener.calls.get(listener.calls.size() - 1));
        assertEquals(50, listener.lastPercent);

        // The empty placeholder listener keeps the controller attached until key 0 clears all.
        assertFalse(controller.detach(listener.hashCode()));
        assertTrue(controller.isAttached());
        // Key 0 detaches everything and also clears downloadInfo.
        assertTrue(controller.detach(0));
        assertFalse(controller.isAttached());
        assertNull(controller.downloadInfo);
        // The call count is taken before the paused event. It must not change, showing a detached
        // controller forwards nothing.
        int calls = listener.calls.size();
        controller.mainThreadListener.onPaused(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls, listener.calls.size());
    }

    @Test
    public void aQueuedTaskIsReportedOnceToEachPendingListener() throws Exception {
        // With no stored record, attach reports idle, which the test waits for before feeding the
        // pending event.
        bind(0, new AdDownloadControlConfig()).attach();
        waitUntil(() -> listener.calls.contains("idle"));
        DownloadInfo.Builder builder = new DownloadInfo.Builder(model.downloadUrl);
        builder.savePath = app.getFilesDir().getAbsolutePath();
        builder.name = "Game";
        DownloadInfo info = builder.build();
        // The record is never stored. Only the onPending call below sees it, with status 11.
        info.setStatus(11);

        // Two status listeners are registered (the ad's and attach's empty placeholder).
        controller.mainThreadListener.onPending(info);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one pending call reaches the ad's listener even with two listeners registered,
        // and no active call follows.
        assertEquals(1, java.util.Collections.frequency(listener.calls, "pending"));
        assertFalse(listener.calls.contains("active"));
    }

    @Test
    public void clickStartsTheDownloadInTheProjectDownloader() throws Exception {
        // 20000-byte body. The finished task must have status -3 and a target file of exactly that
        // size.
        Server server = new Server(20000);
        model.downloadUrl = server.url(model.id);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        bind(0, new AdDownloadControlConfig()).attach();

        controller.handleDownload(2);
        waitUntil(() -> listener.calls.contains("finished"));

        assertTrue(listener.calls.contains("start"));
        assertEquals("\u5df2\u5f00\u59cb\u4e0b\u8f7d", toasts.get(0));
        // The task id is read back from the native model the controller registered under the ad's
        // id.
        int taskId = ModelManager.Holder.INSTANCE.getNativeModelById(model.id).downloadId;
        DownloadInfo info = DownloaderManager.getInstance(app).getDownloadInfo(taskId);
        assertEquals(-3, info.getStatus());
        assertEquals(20000L, new File(info.getTargetFilePath()).length());
        server.stop();
    }

    @Test
    public void startWithoutUrlMakesNoTaskAndReportsTheFailure() throws Exception {
        // An empty URL. The click must still report start and a download_failed event, yet create
        // no native model and show no toast.
        model.downloadUrl = "";
        // The quick-app switch is off by default: a quick-app model leaves the click to the download.
        model.quickAppModel = new QuickAppModel();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        bind(0, new AdDownloadControlConfig()).attach();

        controller.handleDownload(2);
        waitUntil(() -> listener.calls.contains("failed"));

        assertTrue(listener.calls.contains("start"));
        assertTrue(sent("download_failed"));
        assertNull(ModelManager.Holder.INSTANCE.getNativeModelById(model.id));
        assertTrue(toasts.isEmpty());
    }

    @Test
    public void clickOnARunningDownloadPausesItAndTheNextClickResumesIt() throws Exception {
        Server server = new Server(200000);
        // hold makes the server send only the first 16384 bytes of a request from byte 0 until
        // counted down. This keeps the download running when the second click arrives.
        server.hold = new CountDownLatch(1);
        model.downloadUrl = server.url(model.id);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        bind(0, new AdDownloadControlConfig()).attach();
        controller.handleDownload(2);
        // Waits for both a progress call and the engine still listing the task as running, so the
        // next click hits a running download.
        waitUntil(() -> listener.calls.contains("active") && DownloadEngine.getEngine().isDownloading(controller.downloadInfo.getHashId()));
        int taskId = controller.downloadInfo.getHashId();

        // A click on a running download pauses it: the engine no longer runs the task and the
        // stored status becomes -2.
        controller.handleDownload(2);
        waitUntil(() -> listener.calls.contains("paused"));
        assertFalse(DownloadEngine.getEngine().isDownloading(taskId));
        assertEquals(-2, DownloaderManager.getInstance(app).getDownloadInfo(taskId).getStatus());
        // Releasing the latch lets the stalled handler thread finish its old response. The resumed
        // download is served by a new request.
        server.hold.countDown();

        // The third click resumes. Server answers "Range: bytes=N-" with 206 and the rest of the
        // body, so a resume from an offset still yields all 200000 bytes.
        controller.handleDownload(2);
        waitUntil(() -> listener.calls.contains("finished"));
        DownloadInfo info = DownloaderManager.getInstance(app).getDownloadInfo(taskId);
        assertEquals(200000L, new File(info.getTargetFilePath()).length());
        assertTrue(sent("click_status"));
        server.stop();
    }

    @Test
    public void removeClearsTheTaskAndReleaseForgetsTheAd() throws Exception {
        // A 10-byte file plus a finished record (-3, 10 of 10 bytes) in the same folder, so attach
        // reports finished.
        File dir = app.getExternalFilesDir("ad-" + model.id);
        File file = new File(dir, "Game");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[10]);
        }
        DownloadInfo info = storeRecord(dir, -3, 10, 10);
        bind(0, new AdDownloadControlConfig()).attach();
        waitUntil(() -> listener.calls.contains("finished"));
        final List<DownloadInfo> deleted = new ArrayList<>();
        // Collects every record passed to the downloader's delete listener.
        AppDownloader.getInstance().deleteListener = deleted::add;

        // Out of process: the SDK's handler service is asked to delete the task.
        controller.removeDownload(false);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadHandlerService.class.getName(), service.getComponent().getClassName());
        assertEquals("android.ss.intent.action.DOWNLOAD_DELETE", service.getAction());
        // The service intent carries the record's hash id as the task to delete.
        assertEquals(info.getHashId(), service.getIntExtra("extra_click_download_ids", 0));

        // In process: the delete listener is told and the downloader clears the task's data.
        controller.removeDownload(true);
        // The record reaches the delete listener before removeDownload returns. Clearing the
        // stored data happens later, so that part is polled.
        assertEquals(info.getHashId(), deleted.get(0).getHashId());
        waitUntil(() -> DownloaderManager.getInstance(app).getDownloadInfo(info.getHashId()) == null);

        // release removes the model and both configs kept under the ad's id in ModelManager.
        controller.release();
        assertFalse(ModelManager.Holder.INSTANCE.models.containsKey(model.id));
        assertFalse(ModelManager.Holder.INSTANCE.eventConfigs.containsKey(model.id));
        assertFalse(ModelManager.Holder.INSTANCE.controlConfigs.containsKey(model.id));
        // AppDownloader is a singleton, so the listener is unset here, or it would stay for later
        // tests.
        AppDownloader.getInstance().deleteListener = null;
    }

    /** A local file server on 127.0.0.1 that honours "Range: bytes=N-" and can hold a body half-way. */
    static class Server {
        final byte[] body;
        final HttpServer http;
        volatile CountDownLatch hold;

        /**
         * Byte i of the body is (byte) i, so the content repeats every 256 bytes.
         */
        Server(int size) throws IOException {
            body = new byte[size];
            for (int i = 0; i < size; i++) {
                body[i] = (byte) i;
            }
            // Port 0 lets the system pick a free port, which url() reads back from the bound
            // address.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                int start = 0;
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (range != null && range.startsWith("bytes=")) {
                    // Only N in "bytes=N-" is parsed, and the answer always runs to the last byte.
                    // For example, "bytes=16384-" gives start 16384.
                    start = Integer.parseInt(range.substring(6, range.indexOf('-')));
                }
                // For example, with 200000 bytes and start 16384: length 183616, status 206,
                // Content-Range "bytes 16384-199999/200000".
                int length = body.length - start;
                if (start > 0) {
                    exchange.getResponseHeaders().add("Content-Range",
                            "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
                }
                exchange.sendResponseHeaders(start > 0 ? 206 : 200, length);
                try (OutputStream out = exchange.getResponseBody()) {
                    // hold is volatile and is read once into a local. Only a request starting at
                    // byte 0 is held, so a resume never stalls.
                    CountDownLatch latch = hold;
                    if (latch != null && start == 0) {
                        // Flushes the first 16384 bytes so the client sees progress, then waits up
                        // to 20 seconds before the rest. The body must be longer than 16384 bytes,
                        // as with 200000.
                        out.write(body, 0, 16384);
                        out.flush();
                        latch.await(20, TimeUnit.SECONDS);
                        out.write(body, 16384, length - 16384);
                    } else {
                        out.write(body, start, length);
                    }
                } catch (Exception e) {
                    // The client went away (a paused download).
                }
            });
            // A cached pool gives each exchange its own thread, so a held response does not block
            // the resumed request.
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        }

        String url(long id) {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/game" + id + ".apk";
        }

        void stop() {
            // A delay of 0 stops the server without waiting for open exchanges.
            http.stop(0);
        }
    }

    /** Records what the status listener is told. */
    static class RecordingListener implements DownloadStatusChangeListener, PendingStatusListener {
        /**
         * Call names in arrival order; tests check membership, the last entry or counts.
         */
        final List<String> calls = new ArrayList<>();
        DownloadShortInfo lastInfo;
        /**
         * Stays -1 until an active or paused call sets it.
         */
        int lastPercent = -1;

        @Override
        public void onIdle() {
            calls.add("idle");
        }

        @Override
        public void onPending(DownloadInfo info) {
            calls.add("pending");
        }

        @Override
        public void onDownloadStart(DownloadModel model, DownloadControlConfig controlConfig) {
            calls.add("start");
        }

        @Override
        public void onDownloadActive(DownloadShortInfo info, int percent) {
            calls.add("active");
            lastInfo = info;
            lastPercent = percent;
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo info, int percent) {
            calls.add("paused");
            lastInfo = info;
            lastPercent = percent;
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo info) {
            calls.add("failed");
        }

        @Override
        public void onInstalled(DownloadShortInfo info) {
            calls.add("installed");
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo info) {
            calls.add("finished");
        }
    }
}
