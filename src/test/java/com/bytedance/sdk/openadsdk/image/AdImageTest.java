/*
 * Exercises the ad SDK's image layer with no outside network. setUp points SdkContext at the
 * Robolectric application, clears the static singletons of FileCache and ImageLoader by
 * reflection, turns the splash cache flag off and starts an HTTP server on a free local port. The
 * server counts every request, holds any path under /slow until the release latch opens or five
 * seconds pass, answers /missing with 404 and anything else with the PNG bytes. Tests then use
 * FileCache directly or ImageLoader, whose results reach the main looper and are polled with
 * waitFor.
 */
package com.bytedance.sdk.openadsdk.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.image.cache.BitmapLoader;
import com.bytedance.sdk.openadsdk.image.cache.FileCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import lib.sdk.component.network.core.toolbox.Handler2;

/**
 * Plays the ad SDK's part: starts it with a context, then saves and finds image bytes, downloads
 * files and loads pictures into views from a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdImageTest {

    /** 1x1 PNG */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    private HttpServer server;
    /**
     * Incremented on the server's threads, so downloadsFileOncePerUrl can show that two downloads
     * of one URL reached the server once.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Until a test or tearDown counts it down, /slow requests stay parked, so several loads of the
     * same URL overlap in time.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        SdkContext.context = RuntimeEnvironment.getApplication();
        // the SDK's singletons keep folders and context of an earlier test's application
        for (String name : new String[]{"instance", "gifCacheDir", "splashCacheDir"}) {
            reset(FileCache.class, name);
        }
        reset(ImageLoader.class, "instance");
        // A static flag; one test sets it true, so each setUp puts it back to false before the
        // next test runs.
        BitmapLoader.useSplashCache = false;
        // Port 0 lets the system choose a free port, which url() reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            try {
                if (exchange.getRequestURI().getPath().startsWith("/slow")) {
                    // The wait is capped at five seconds, so a request still gets an answer even
                    // if nothing opens the latch.
                    release.await(5, TimeUnit.SECONDS);
                }
                if (exchange.getRequestURI().getPath().startsWith("/missing")) {
                    // A length of -1 sends the 404 with no response body.
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, PNG.length);
                    exchange.getResponseBody().write(PNG);
                }
            } catch (InterruptedException ignore) {
            }
            exchange.close();
        });
        server.start();
    }

    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The receiver is null because these fields are static.
        field.set(null, null);
    }

    @After
    public void tearDown() {
        // Opening the latch before stopping lets any handler parked on /slow return at once;
        // countDown on an already open latch does nothing.
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so
        // posted callbacks run; the final assert fails the test if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void cacheKeepsBytesInMemoryAndFolders() throws Exception {
        FileCache cache = FileCache.getInstance();
        String key = cache.toCacheKey("https://127.0.0.1/a.png", 0, 0, ImageView.ScaleType.CENTER);
        // The two URLs differ in scheme, size and scale type yet give the same key, so none of
        // these three changes the key for this path.
        assertEquals(key, cache.toCacheKey("http://127.0.0.1/a.png", 10, 10, ImageView.ScaleType.FIT_XY));

        cache.saveGif(key, PNG);
        File file = cache.getCachedFile(key, false);
        assertNotNull(file);
        assertArrayEquals(PNG, Files.readAllBytes(file.toPath()));
        // No .tmp file is left beside the saved file.
        assertFalse(new File(file + ".tmp").exists());
        assertArrayEquals(PNG, cache.getEntry(key).data);

        // GIF bytes are kept on disk only, and are read back from there
        byte[] gif = "GIF89a-data".getBytes("US-ASCII");
        cache.saveImage("gif-key", gif);
        assertArrayEquals(gif, cache.getEntry("gif-key").data);

        BitmapLoader.useSplashCache = true;
        cache.saveImage("splash-key", gif);
        // With useSplashCache on, saveImage writes into the splash_image folder: the plain file
        // lookup and getEntry find nothing, while the splash lookup and getSplashEntry return the
        // bytes.
        assertNull(cache.getCachedFile("splash-key", false));
        assertTrue(cache.getCachedFile("splash-key", true).getParent().endsWith("splash_image"));
        assertArrayEquals(gif, cache.getSplashEntry("splash-key").data);
        assertNull(cache.getEntry("splash-key"));
    }

    @Test
    public void downloadsFileOncePerUrl() throws Exception {
        final List<File> delivered = new ArrayList<>();
        Handler2.Callback callback = new Handler2.Callback() {
            public File getCachedFile(String url) { return null; }
            public File getTargetFile(String url) { return null; }
            public void onSuccess(File file) { delivered.add(file); }
            public void onFailed(Throwable error) { throw new AssertionError(error); }
        };
        // one of three '?' in a row always falls where plain Base64 would write a '/'
        ImageLoader.getInstance().downloadFile(url("/slow/file.bin?v=???"), callback);
        ImageLoader.getInstance().downloadFile(url("/slow/file.bin?v=???"), callback);
        // Both calls are made while the server holds /slow, so the second arrives before the first
        // finishes; after the latch opens, one hit and two deliveries of the same file in
        // fileLoader show that the second call reused the first download.
        release.countDown();

        waitFor(() -> delivered.size() == 2);
        assertEquals(1, hits.get());
        assertEquals(delivered.get(0), delivered.get(1));
        assertEquals("fileLoader", delivered.get(0).getParentFile().getName());
        assertArrayEquals(PNG, Files.readAllBytes(delivered.get(0).toPath()));
    }

    @Test
    public void loadsPictureOrErrorImageIntoView() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().loadImage(url("/pic.png"), view);
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        // The served PNG decodes to a bitmap one pixel wide.
        assertEquals(1, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        ImageView failing = new ImageView(RuntimeEnvironment.getApplication());
        String missing = url("/missing.png");
        // createViewTarget gets the placeholder and the error resource; the 404 from /missing must
        // leave ic_delete in the view.
        ImageLoader.getInstance().loadImageWithCallback(missing, failing,
                ImageLoader.createViewTarget(missing, failing, android.R.drawable.ic_menu_help, android.R.drawable.ic_delete));
        waitFor(() -> failing.getDrawable() != null
                && shadowOf(failing.getDrawable()).getCreatedFromResId() == android.R.drawable.ic_delete);
    }
}
