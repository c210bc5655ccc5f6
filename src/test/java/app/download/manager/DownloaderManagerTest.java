/*
 * Drives DownloaderManager's public operations against a local HTTP server with three endpoints.
 * /slow.bin streams part of a 256 KiB body and then blocks until the release latch opens,
 * /done.bin serves the body at once, and /flaky.bin answers 500 to its first two calls. Tasks
 * start through DownloadTaskTest.start or AppDownloader and share one Recorder. Tests clear its
 * events between phases so a later await sees only new ones. Every request's Range header is
 * logged, so tests can check that a resumed download asks for exactly the bytes already saved.
 */
package app.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ad.download.core.socialbase.appdownloader.AppDownloader;
import ad.download.core.socialbase.appdownloader.AppTaskBuilder;
import app.download.service.bridge.ImplFactory;
import download.cache.aidl.SqlDownloadCacheTest;


/**
 * DownloaderManager routes through DownloadManagerProxy, ImplFactory, ServiceDownloadHandler and the
 * engine: cancel pauses, stopTask resumes from the bytes already written, resume clears the data,
 * pause(id, true) cancels, removeTask restarts a failed task and deleteAll all failed tasks of a mime type;
 * lookups by id, by (url, path) and by url; records kept in SQLite outlive the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DownloaderManagerTest {
    private HttpServer server;
    private final byte[] body = new byte[256 * 1024];
    private final DownloadTaskTest.Recorder recorder = new DownloadTaskTest.Recorder();
    private final List<String> events = recorder.events;
    /**
     * Counted down in tearDown, which frees any /slow.bin handler still blocked on it before the
     * server stops.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final AtomicInteger flakyCalls = new AtomicInteger();
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private DownloaderManager manager;

    @Before
    public void setUp() throws Exception {
        new Random(3).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a blocked /slow.bin handler and later requests run at once; the
        // default executor runs every exchange on a single server thread.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        // Sends 120000 bytes (not whole 8 KiB buffers), then holds the rest until released; honours "Range: bytes=N-".
        server.createContext("/slow.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // String.valueOf records a missing header as "null", so the log holds one entry per
            // request.
            ranges.add(String.valueOf(range));
            // The regex keeps the digits before the dash: for "bytes=120000-", from is 120000.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            if (range != null) {
                // Content-Range is added only when a Range was sent, to go with the 206 status.
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            // The declared length is what remains after from, e.g. 262144 - 120000 = 142144 for a
            // resume at 120000.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // Math.min covers a resume that starts fewer than 120000 bytes from the end.
                int first = Math.min(120000, body.length - from);
                out.write(body, from, first);
                out.flush();
                // Only a request without a Range blocks; a ranged resume gets everything at once,
                // which is why resumed downloads can finish.
                if (range == null) {
                    release.await(10, TimeUnit.SECONDS);
                }
                out.write(body, from + first, body.length - from - first);
            } catch (Exception ignored) {
            }
        });
        server.createContext("/done.bin", exchange -> send(exchange, 200, body));
        server.createContext("/flaky.bin", exchange -> {
            // getAndIncrement makes calls 0 and 1 fail and every later call succeed, so flakyCalls
            // equals the number of requests made.
            if (flakyCalls.getAndIncrement() < 2) {
                send(exchange, 500, new byte[0]);
            } else {
                send(exchange, 200, body);
            }
        });
        server.start();
        DownloaderManager.init(new DownloadBuilder(RuntimeEnvironment.getApplication()), true);
        manager = DownloaderManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void send(HttpExchange exchange, int code, byte[] data) throws java.io.IOException {
        // A length of -1 tells the JDK server no body follows, which is used for the empty 500
        // reply.
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private DownloadInfo enqueue(String url, String name) {
        DownloadInfo.Builder builder = new DownloadInfo.Builder(url);
        builder.mimeType = "application/octet-stream";
        builder.savePath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dm").getAbsolutePath();
        builder.name = name;
        // The writer reports progress at most every 100 ms of uptime; let the clock pass that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return DownloadTaskTest.start(builder, recorder).downloadInfo;
    }

    private void await(String event) throws InterruptedException {
        DownloadTaskTest.waitUntil(() -> events.contains(event));
    }

    @Test
    public void pauseResumeLookUpAndClearData() throws Exception {
        String url = url("/slow.bin");
        DownloadInfo info = enqueue(url, "slow.bin");
        // The hash id is the key for every manager call below.
        int id = info.getHashId();
        await("downloading");

        manager.pause(id);
        await("paused");
        // /slow.bin holds back everything past 120000 bytes until teardown, so the count at pause
        // must lie strictly between zero and the full 262144.
        long pausedAt = info.getCurBytes();
        assertTrue("paused at " + pausedAt, pausedAt > 0 && pausedAt < body.length);

        // Lookups by id and by url plus save path must return the very instance the task started
        // with, and the url lookup must return it as a one-element list.
        assertSame(info, manager.getDownloadInfo(id));
        assertSame(info, manager.getDownloadInfoByPath(url, info.savePath));
        assertEquals(Arrays.asList(info), manager.getDownloadInfoList(url));

        events.clear();
        manager.resume(id);
        await("succeeded");
        // The last logged request must ask for bytes from pausedAt onward, which shows the
        // download continued rather than restarted.
        assertEquals("bytes=" + pausedAt + "-", ranges.get(ranges.size() - 1));
        File file = new File(info.savePath, "slow.bin");
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));

        manager.clearDownloadData(id);
        // The test polls because the clear may finish off the test thread; it waits until the file
        // is gone and the id no longer resolves.
        DownloadTaskTest.waitUntil(() -> !file.exists() && manager.getDownloadInfo(id) == null);
    }

    /** Starts a task as the ad SDK's caller does, with the recorder as the builder's listener. */
    private int addDownloadTask(String path) {
        AppTaskBuilder builder = new AppTaskBuilder(RuntimeEnvironment.getApplication(), url(path));
        builder.name = path.substring(1);
        builder.savePath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dm").getAbsolutePath();
        builder.addListener(recorder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppDownloader.getInstance().addDownloadTask(builder);
    }

    @Test
    public void recordsOutliveTheProcessAndThePausedTaskResumes() throws Exception {
        int done = addDownloadTask("/done.bin");
        await("succeeded");
        events.clear();
        int paused = addDownloadTask("/slow.bin");
        await("downloading");
        manager.pause(paused);
        await("paused");
        long pausedAt = manager.getDownloadInfo(paused).getCurBytes();
        File file = new File(manager.getDownloadInfo(paused).savePath, "slow.bin");
        SqlDownloadCacheTest.drain();

        // A new process: new engine, store and manager over the same database.
        Field engine = DownloadEngine.class.getDeclaredField("engine");
        engine.setAccessible(true);
        engine.set(null, null);
        ImplFactory.sMainInstance = null;
        DownloadManagerProxy.instance = null;
        DownloaderManager.instance = null;
        SqlDownloadCacheTest.newStore();
        manager = DownloaderManager.getInstance(RuntimeEnvironment.getApplication());
        // The reopened records must keep -3 for the finished task and -2 for the paused one, with
        // its byte count unchanged.
        assertEquals(-3, manager.getDownloadInfo(done).getStatus());
        assertEquals(-2, manager.getDownloadInfo(paused).getStatus());
        assertEquals(pausedAt, manager.getDownloadInfo(paused).getCurBytes());

        // added again, as the download controller does
        events.clear();
        // Adding the same url and path again must produce a Range starting at pausedAt, as
        // asserted next, rather than a fresh download.
        addDownloadTask("/slow.bin");
        await("succeeded");
        assertEquals("bytes=" + pausedAt + "-", ranges.get(ranges.size() - 1));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void pauseWithRemoveDataCancelsTheTaskAndClearsItsData() throws Exception {
        DownloadInfo info = enqueue(url("/slow.bin"), "slow.bin");
        int id = info.getHashId();
        await("downloading");

        // cancel with true is expected to yield a canceled event and status -4, and then to remove
        // both the record and the file.
        manager.cancel(id, true);
        await("canceled");
        assertEquals(-4, info.getStatus());
        DownloadTaskTest.waitUntil(() -> manager.getDownloadInfo(id) == null);
        assertFalse(new File(info.savePath, "slow.bin").exists());
    }

    @Test
    public void removeTaskAndDeleteAllRestartFailedTasks() throws Exception {
        DownloadInfo info = enqueue(url("/flaky.bin"), "flaky.bin");
        // The first request gets 500, so the task fails with status -1.
        await("failed");
        assertEquals(-1, info.getStatus());

        events.clear();
        manager.restart(info.getHashId());
        await("failed");
        // restart makes exactly one more request, which is the second 500, so the count is 2 and
        // the task fails again.
        assertEquals(2, flakyCalls.get());

        events.clear();
        // Restarting failed tasks by the mime type set in enqueue makes the third call, which is
        // the first to succeed.
        manager.restartFailedTasks(Arrays.asList("application/octet-stream"));
        await("succeeded");
        assertEquals(3, flakyCalls.get());
        assertArrayEquals(body, Files.readAllBytes(new File(info.savePath, "flaky.bin").toPath()));
    }

    @Test
    public void aStatusListenerAddedWhileAStatusIsToldIsToldTheNextOne() {
        DownloadDelegate handler = ImplFactory.getInstance(false);
        List<Integer> told = new CopyOnWriteArrayList<>();
        // The first listener adds a second listener while a notification is being dispatched; the
        // second must not record the value 2 from that dispatch, and its first entry must be -3
        // from the next call.
        handler.addListener((status, id) -> handler.addListener((nextStatus, nextId) -> told.add(nextStatus)));
        try {
            handler.notifyStatusChanged(5, 2);
            handler.notifyStatusChanged(5, -3);
            assertEquals(-3, (int) told.get(0));
        } finally {
            // statusListeners is static on DownloadEngine; clearing it in finally keeps these
            // listeners out of later tests.
            DownloadEngine.statusListeners.clear();
        }
    }
}
