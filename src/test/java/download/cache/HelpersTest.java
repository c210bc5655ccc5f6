/*
 * Exercises download helpers against a local HttpServer. HEAD requests get a 10-byte length, and
 * every other request gets a fixed 206 carrying bytes 2 to 9. FetchTask is checked for reading
 * headers by HEAD, reusing a cached copy once and passing null for an empty URL. ResponseMeta is
 * checked for parsing the partial response, WatchDog for repeating by the delay its task returns,
 * and IndexedLongTable for offset lookup. A shared counter tells cache hits from server requests,
 * and tearDown empties the singleton response cache.
 */
package download.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.manager.DownloadEngine;
import app.download.service.bridge.IndexedLongTable;
import download.task.store.ResponseMeta;
import downloader.watchdog.WatchDog;
import sdk.module.core.app.control.DownloadControl;

/** Helpers: the HEAD prefetch cache, ResponseMeta, WatchDog and IndexedLongTable. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HelpersTest {
    private HttpServer server;
    /**
     * Counts HEAD requests the server has answered, which separates a cache hit from a fresh
     * fetch.
     */
    private final AtomicInteger heads = new AtomicInteger();
    private String base;

    @Before
    public void setUp() throws Exception {
        // The helpers read this static context, so it is set before each test.
        DownloadEngine.appContext = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port. The real port is read back into base after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            byte[] body = "0123456789".getBytes();
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().add("Cache-Control", "public, max-age=600");
            if ("HEAD".equals(exchange.getRequestMethod())) {
                heads.incrementAndGet();
                exchange.getResponseHeaders().add("Content-Length", "10");
                // -1 tells HttpServer there is no body, as HEAD requires. That is why
                // Content-Length is added by hand to report the 10-byte size.
                exchange.sendResponseHeaders(200, -1);
            } else {
                // Every non-HEAD request gets the same partial answer whatever Range it asks for:
                // 8 bytes, offsets 2 to 9 of the 10-byte body.
                exchange.getResponseHeaders().add("Content-Range", "bytes 2-9/10");
                exchange.sendResponseHeaders(206, 8);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, 2, 8);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The cache singleton outlives a test. Clearing it stops headers cached here from
        // answering a later test's fetch.
        ResponseCacheManager.SingletonHolder.INSTANCE.cache.clear();
    }

    @Test
    public void fetchTaskReadsHeadersOnceAndServesTheFreshCopy() {
        final List<Map<String, String>> results = new ArrayList<>();
        // Each run of a FetchTask adds exactly one entry to results: a header map, or null.
        DownloadControl control = results::add;
        new FetchTask(base + "/file.bin", control).run();
        new FetchTask(base + "/file.bin", control).run();
        // An empty URL still calls back once, with null, which brings results to three entries.
        new FetchTask("", control).run();

        assertEquals(3, results.size());
        assertEquals("10", results.get(0).get("Content-Length"));
        assertEquals("bytes", results.get(0).get("Accept-Ranges"));
        assertEquals("10", results.get(1).get("Content-Length"));
        assertNull(results.get(2));
        // Two fetches of one URL cost one HEAD, because the second is served from the copy cached
        // under max-age=600.
        assertEquals(1, heads.get());
        // The fresh copy is handed out once: the next fetch asks the server again.
        new FetchTask(base + "/file.bin", control).run();
        assertEquals(2, heads.get());
    }

    @Test
    public void responseMetaReadsRangeResponse() {
        ResponseMeta meta = new ResponseMeta(base + "/file.bin",
                DownloadEngine.openConnection(true, 0, base + "/file.bin", null));
        // The 206 counts as not successful here, yet range data comes from it. Content length 8
        // comes from the body, total 10 from the part after the slash in Content-Range, and max
        // age 600 from Cache-Control.
        assertFalse(meta.isSuccessful());
        assertTrue(meta.isRangeSupported());
        assertEquals("\"v1\"", meta.getEtag());
        assertEquals(8, meta.getContentLength());
        assertEquals(10, meta.getTotalLength());
        assertEquals(600, meta.getMaxAge());
        assertFalse(meta.isChunked());
        meta.response.disconnect();
    }

    @Test
    public void watchDogRepeatsUntilTheTaskStopsAndCancelDropsIt() {
        final AtomicInteger runs = new AtomicInteger();
        WatchDog watchDog = new WatchDog();
        // The task's return value is the next delay, and 0 stops it. Runs 1 and 2 return 100 and
        // run 3 returns 0, so a full second of idling yields exactly three runs.
        watchDog.schedule(() -> runs.incrementAndGet() < 3 ? 100L : 0L, 100L);
        shadowOf(WatchDog.LooperHolder.looper).idleFor(Duration.ofSeconds(1));
        assertEquals(3, runs.get());

        WatchDog cancelled = new WatchDog();
        // This task would repeat forever. Cancelling before any idling means it never runs: the
        // count stays 3, and only the cancelled dog's handler becomes null.
        cancelled.schedule(() -> runs.incrementAndGet() > 0 ? 100L : 0L, 100L);
        cancelled.cancel();
        shadowOf(WatchDog.LooperHolder.looper).idleFor(Duration.ofSeconds(1));
        assertEquals(3, runs.get());
        assertNull(cancelled.handler);
        assertNotNull(watchDog.handler);
    }

    @Test
    public void indexedLongTableGivesTheOffsetOfASegmentClamped() {
        // Per these asserts over "0,100,250", index 0 yields 0 and index 2 yields 100. Index 9,
        // past the end, is clamped to the last value, 250.
        IndexedLongTable table = new IndexedLongTable("0,100,250");
        assertEquals(0, table.getOffset(0, 0));
        assertEquals(100, table.getOffset(2, 0));
        assertEquals(250, table.getOffset(9, 0));
        // With a non-numeric entry the lookup yields 0.
        assertEquals(0, new IndexedLongTable("x,1").getOffset(1, 0));
    }
}
