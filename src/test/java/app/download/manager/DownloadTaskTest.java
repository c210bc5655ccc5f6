/*
 * Runs real downloads through the library against a local JDK HttpServer, then checks what the
 * main listener heard, the stored status and the bytes on disk. setUp serves a 300 KiB body at
 * /app.apk on a free port and initialises DownloaderManager. start(), also used by
 * DownloaderManagerTest, builds a DownloadTaskHolder, runs TaskRunnable and hand-starts any
 * DownloadService that Robolectric recorded. The download runs off the test thread, so tests poll
 * with waitUntil, which keeps idling the main looper so callbacks posted there reach the Recorder.
 */
package app.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.download.core.base.common.AndroidVersion;
import app.download.service.bridge.ImplFactory;
import download.task.store.DownloadTaskHolder;
import downloader.aidl.BaseDownloadListener;

/** A task enqueued through the library downloads its URL into its save path and tells its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DownloadTaskTest {
    private HttpServer server;
    private final byte[] body = new byte[300 * 1024];
    private final Recorder recorder = new Recorder();
    /**
     * events aliases the recorder's list, so helpers and assertions read the same list the
     * callbacks write.
     */
    private final List<String> events = recorder.events;

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same body on every run, so a byte-for-byte file comparison is
        // repeatable.
        new Random(7).nextBytes(body);
        // Port 0 lets the system choose a free port; tests read it back through
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // Passing the exact length, body.length, makes the JDK server send a fixed-length
            // response rather than a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        DownloaderManager.init(new DownloadBuilder(app), true);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadTaskHolder enqueue(String url, String name) {
        DownloadInfo.Builder builder = new DownloadInfo.Builder(url);
        builder.savePath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads").getAbsolutePath();
        builder.name = name;
        return start(builder, recorder);
    }

    /** Hands a task to the library as its caller does, with the listener as its main listener. */
    static DownloadTaskHolder start(DownloadInfo.Builder builder, BaseDownloadListener listener) {
        Application app = RuntimeEnvironment.getApplication();
        DownloadTaskHolder holder = new DownloadTaskHolder();
        holder.downloadInfo = builder.build();
        // The listener's hashCode serves as its key when it is set as the main task.
        holder.setMainTask(listener.hashCode(), listener);
        // run() is called directly on the test thread, so the task has been handed over before the
        // service check below.
        new TaskRunnable(DownloadManagerProxy.getInstance(), ImplFactory.getInstance(false), holder).run();
        // Until its service runs, the library asks the system to start it; play that part.
        Intent started = shadowOf(app).getNextStartedService();
        // A null intent means no service start was requested, and then nothing is started by hand.
        if (started != null) {
            // The recorded intent is replayed by creating the service and delivering one start
            // command, as the system would.
            Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        }
        return holder;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Without this idle, callbacks posted to the main looper would never run while the
            // test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep gives the download's worker threads time between polls.
            Thread.sleep(10);
        }
    }

    /** Records what a task's main listener is told. */
    static class Recorder extends BaseDownloadListener {
        /**
         * The copy-on-write list and the volatile field let writes from a callback thread be seen
         * by the polling test thread.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile BaseException failure;

        @Override
        public void onStarted(DownloadInfo info) {
            events.add("started");
        }

        @Override
        public void onDownloading(DownloadInfo info) {
            events.add("downloading");
        }

        @Override
        public void onPaused(DownloadInfo info) {
            events.add("paused");
        }

        @Override
        public void onCanceled(DownloadInfo info) {
            events.add("canceled");
        }

        @Override
        public void onSucceeded(DownloadInfo info) {
            events.add("succeeded");
        }

        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            failure = e;
            events.add("failed");
        }
    }

    private void awaitEnd() throws InterruptedException {
        // Either terminal event ends the wait, so a failed download stops at once instead of
        // timing out, and the assertion message then shows the events.
        waitUntil(() -> events.contains("succeeded") || events.contains("failed"));
    }

    @Test
    public void downloadsUrlIntoSavePath() throws Exception {
        DownloadTaskHolder holder = enqueue("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", "app.apk");
        awaitEnd();

        DownloadInfo info = holder.downloadInfo;
        assertTrue(events.toString(), events.contains("succeeded"));
        assertEquals("started", events.get(0));
        assertTrue(events.contains("downloading"));
        // -3 is the status the stored info must hold once the listener has been told succeeded.
        assertEquals(-3, info.getStatus());
        assertEquals(body.length, info.getCurBytes());
        assertArrayEquals(body, Files.readAllBytes(new File(info.savePath, "app.apk").toPath()));
        // A lookup by hash id through the manager must return a record equal to the holder's info.
        assertEquals(info, DownloaderManager.getInstance(RuntimeEnvironment.getApplication())
                .getDownloadInfo(info.getHashId()));
    }

    @Test
    public void unreachableUrlFailsWithItsError() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        DownloadTaskHolder holder = enqueue("http://127.0.0.1:" + closedPort + "/app.apk", "gone.apk");
        awaitEnd();

        assertTrue(events.toString(), events.contains("failed"));
        BaseException failure = recorder.failure;
        assertNotNull(failure);
        // The error message doubles as the assertion message, so a mismatch prints it.
        assertTrue(failure.getErrorMessage(), failure.getErrorMessage().contains("connect"));
        assertEquals(-1, holder.downloadInfo.getStatus());
    }

    @Test
    public void aDestroyedServiceIsStartedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // AndroidVersion.flags is static; the value set here applies to this case only and is
        // reset to 0 in finally for later tests.
        AndroidVersion.flags = 262144;
        try {
            // After the service is created, started and destroyed, startService on the local
            // service must issue a fresh start request that the shadow application records.
            Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).destroy();
            DownloadEngine.getLocalService().startService();
            assertNotNull(shadowOf(app).getNextStartedService());
        } finally {
            AndroidVersion.flags = 0;
        }
    }
}
