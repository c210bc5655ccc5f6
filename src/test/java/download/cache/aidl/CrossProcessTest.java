/*
 * Checks that the AIDL proxy and stub pairs carry calls and return values within one process. Each
 * test wraps a local stub's binder in the matching proxy, calls through the proxy and reads the
 * effect on the stub side. The SQL cache proxy is taken through writes, reads, a clear that
 * reports back through a listener proxy, and removal. The listener and monitor proxies carry
 * DownloadInfo fields, exceptions and return values. The callback adapter delivers either directly
 * or by posting to the main looper. Writes through the cache are followed by
 * SqlDownloadCacheTest.drain() because they run on the engine's database thread.
 */
package download.cache.aidl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.IBinder;
import android.os.Looper;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.download.bridge.remote.DownloadCallbackAdapter;
import app.download.manager.DownloadEngine;
import app.download.service.bridge.IndependentProcessDownloaderClient;
import downloader.aidl.ExtendedDownloadListener;
import downloader.aidl.ListenerWrapper;
import downloader.aidl.DownloadAidlListener;
import downloader.aidl.DownloadAidlMonitor;

/** Cross-process: the binder proxies carry calls to their stubs and the answers back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CrossProcessTest {
    private SqlDownloadCache cache;

    @Before
    public void setUp() throws Exception {
        // Each test gets a cache over a fresh database, built by the helper that resets the static
        // database handles.
        cache = SqlDownloadCacheTest.newCache();
    }

    @Test
    public void sqlCacheProxyReachesTheCacheAndItsLoadListener() throws Exception {
        // Wrapping the cache's own binder in the proxy sends every call through parcel writing and
        // reading instead of a direct method call.
        SqlDownloadCacheAidl proxy = new SqlDownloadCacheAidl.SqlDownloadCacheStub.SqlDownloadCacheProxy(cache.asBinder());
        String path = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        DownloadInfo info = SqlDownloadCacheTest.info("http://localhost/p.bin", path, "p.bin");
        int id = info.getHashId();

        // putInfo returns at once, but the row is written on the database thread, so drain must
        // run before the read.
        assertTrue(proxy.putInfo(info));
        SqlDownloadCacheTest.drain();
        DownloadInfo back = proxy.getInfo(id);
        assertNotNull(back);
        assertEquals("http://localhost/p.bin", back.url);
        assertEquals(1, proxy.getInfosByUrl("http://localhost/p.bin").size());

        proxy.markSucceeded(id, 77);
        proxy.setChunks(id, Collections.singletonList(SqlDownloadCacheTest.chunk(id, 0, 0, 76)));
        SqlDownloadCacheTest.drain();
        // markSucceeded stores status -3 and the given byte count 77. The chunk spans offsets 0 to
        // 76, which is 77 bytes.
        assertEquals(-3, proxy.getInfo(id).getStatus());
        assertEquals(77, proxy.getInfo(id).getCurBytes());
        List<DownloadChunk> chunks = proxy.getChunks(id);
        assertEquals(1, chunks.size());
        assertEquals(76, chunks.get(0).endOffset);

        // The callback may arrive asynchronously. The latch waits for it, bounded at five seconds
        // so a missing callback fails instead of hanging.
        final CountDownLatch told = new CountDownLatch(1);
        final List<Map<Integer, DownloadInfo>> received = new ArrayList<>();
        DownloadCacheListener.Stub listener = new DownloadCacheListener.Stub() {
            @Override
            public void onDataChanged(Map<Integer, DownloadInfo> infos, Map<Integer, List<DownloadChunk>> chunkLists) {
                received.add(infos);
                told.countDown();
            }
        };
        // Through the listener's own binder proxy, as a remote cache would call it.
        proxy.setLoadCallback(new DownloadCacheListener.Stub.Proxy(listener));
        // clearAll makes the cache report to the load callback. The map it passes still holds the
        // record stored above, keyed by its hash id.
        proxy.clearAll();
        assertTrue(told.await(5, TimeUnit.SECONDS));
        assertEquals("p.bin", received.get(0).get(id).name);

        proxy.removeTask(id);
        SqlDownloadCacheTest.drain();
        // After removeTask and a drain, the proxy's lookup returns null.
        assertNull(proxy.getInfo(id));
    }

    @Test
    public void listenerAndMonitorProxiesCarryCallsAndAnswers() throws Exception {
        // Each stub method records a string, so both the order of calls and the values carried
        // across can be checked by index.
        final List<String> calls = new ArrayList<>();
        DownloadAidlListener.ListenerStub stub = new DownloadAidlListener.ListenerStub() {
            public int getCount() { return 3; }
            public void onPrepared(DownloadInfo i) { calls.add("prepared " + i.url); }
            public void onStarted(DownloadInfo i) { calls.add("started"); }
            public void onDownloading(DownloadInfo i) { calls.add("downloading " + i.getCurBytes()); }
            public void onReady(DownloadInfo i) { calls.add("ready"); }
            public void onPending(DownloadInfo i) { calls.add("pending"); }
            public void onRetryFailed(DownloadInfo i, BaseException e) { calls.add("retryFailed"); }
            public void onPaused(DownloadInfo i) { calls.add("paused"); }
            public void onCanceled(DownloadInfo i) { calls.add("canceled"); }
            public void onSucceeded(DownloadInfo i) { calls.add("succeeded"); }
            public void onError(DownloadInfo i, BaseException e) { calls.add("error"); }
            public void onFailed(DownloadInfo i, BaseException e) { calls.add("failed " + e.getErrorCode() + " " + e.getErrorMessage()); }
            public void onConnected(DownloadInfo i) { calls.add("connected"); }
        };
        IBinder binder = stub.asBinder();
        DownloadAidlListener proxy = new DownloadAidlListener.ListenerStub.ListenerProxy(binder);
        DownloadInfo info = SqlDownloadCacheTest.info("http://localhost/l.bin", "/tmp", "l.bin");
        info.setCurBytes(12);
        // The return value 3 travels back in the binder reply, not through a direct call.
        assertEquals(3, proxy.getCount());
        proxy.onPrepared(info);
        proxy.onDownloading(info);
        // The stub's record joins code and message, so the assert below fails unless both 1049 and
        // "no space" survive the parcel.
        proxy.onFailed(info, new BaseException(1049, "no space"));
        proxy.onConnected(info);
        assertEquals("prepared http://localhost/l.bin", calls.get(0));
        assertEquals("downloading 12", calls.get(1));
        assertEquals("failed 1049 no space", calls.get(2));
        assertEquals("connected", calls.get(3));

        final String[] tag = new String[1];
        DownloadAidlMonitor.MonitorStub monitor = new DownloadAidlMonitor.MonitorStub() {
            public void setTag(String t) { tag[0] = t; }
            public String getTag() { return tag[0]; }
            // Returning an array exercises the proxy's reading of an int array from the reply.
            public int[] getStatusCodes() { return new int[]{-1, -3}; }
            // The stub is its own binder, so it is passed straight to the proxy below.
            public IBinder asBinder() { return this; }
        };
        DownloadAidlMonitor monitorProxy = new DownloadAidlMonitor.MonitorStub.MonitorProxy(monitor);
        // A tag written by one proxy call is read back by the next, which shows state on the stub
        // side persists between calls.
        monitorProxy.setTag("ad");
        assertEquals("ad", monitorProxy.getTag());
        assertArrayEquals(new int[]{-1, -3}, monitorProxy.getStatusCodes());
    }

    @Test
    public void callbackAdapterWrappersCarryListenerCallsBothWays() {
        final List<String> calls = new ArrayList<>();
        ListenerWrapper local = new ExtendedDownloadListener() {
            public void onPrepared(DownloadInfo i) { calls.add("prepared"); }
            public void onStarted(DownloadInfo i) { calls.add("started"); }
            public void onDownloading(DownloadInfo i) { calls.add("downloading " + i.getCurBytes()); }
            public void onPaused(DownloadInfo i) { calls.add("paused"); }
            public void onFailed(DownloadInfo i, BaseException e) { calls.add("failed " + e.getErrorCode()); }
            public void onCanceled(DownloadInfo i) { calls.add("canceled"); }
            public void onSucceeded(DownloadInfo i) { calls.add("succeeded " + i.name); }
            public void onError(DownloadInfo i, BaseException e) { calls.add("error"); }
            public void onReady(DownloadInfo i) { calls.add("ready"); }
            public void onRetryFailed(DownloadInfo i, BaseException e) { calls.add("retryFailed"); }
            public void onPending(DownloadInfo i) { calls.add("pending"); }
            public void onExtendedEvent(DownloadInfo i) { calls.add("extended"); }
        };
        DownloadInfo info = SqlDownloadCacheTest.info("http://localhost/w.bin", "/tmp", "w.bin");
        info.setCurBytes(5);

        // Local listener -> binder stub -> proxy -> local listener again, delivered right away.
        DownloadAidlListener direct = new DownloadAidlListener.ListenerStub.ListenerProxy(
                DownloadCallbackAdapter.wrapDispatch(local, false).asBinder());
        // wrapListener turns the proxy back into a ListenerWrapper, so calls made on back cross
        // the binder and reach local.
        ListenerWrapper back = DownloadCallbackAdapter.wrapListener(direct);
        back.onDownloading(info);
        back.onFailed(info, new BaseException(1003, "same task"));
        ((ExtendedDownloadListener) back).onExtendedEvent(info);
        assertEquals("downloading 5", calls.get(0));
        assertEquals("failed 1003", calls.get(1));
        // The extended event gets through only because the object wrapListener returns is also an
        // ExtendedDownloadListener, as the cast above needs.
        assertEquals("extended", calls.get(2));

        // With main-thread dispatch the call returns first and the listener runs on the main looper.
        ListenerWrapper posted = DownloadCallbackAdapter.wrapListener(new DownloadAidlListener.ListenerStub.ListenerProxy(
                DownloadCallbackAdapter.wrapDispatch(local, true).asBinder()));
        posted.onSucceeded(info);
        // Right after the call the count is still 3, because the success has only been posted to
        // the main looper.
        assertEquals(3, calls.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper runs the posted call, and the name w.bin arrives intact.
        assertEquals("succeeded w.bin", calls.get(3));
    }

    @Test
    public void independentProcessClientWorksInProcessWhileNoServiceIsBound() {
        String path = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        DownloadInfo info = SqlDownloadCacheTest.info("http://localhost/c.bin", path, "c.bin");
        int id = info.getHashId();
        DownloadEngine.getDao().putInfo(info);

        IndependentProcessDownloaderClient client = new IndependentProcessDownloaderClient();
        // With no service bound, isRunning is false and the client answers from DownloadEngine's
        // in-process store. That is why the record put through getDao is visible without any
        // binding.
        assertFalse(client.isRunning());
        assertEquals("c.bin", client.getDownloadInfo(id).name);
        // The cache key is URL plus save path, the same pair generateId hashes, so the lookup
        // returns the record with the same hash id.
        assertEquals(id, client.getDownloadInfoByCacheKey("http://localhost/c.bin", path).getHashId());
        client.saveChunks(id, Collections.singletonList(SqlDownloadCacheTest.chunk(id, 0, 0, 9)));
        assertEquals(1, client.getChunks(id).size());
        assertEquals(9, client.getChunks(id).get(0).endOffset);
    }
}
