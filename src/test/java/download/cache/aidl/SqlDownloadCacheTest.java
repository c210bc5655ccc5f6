/*
 * Tests SqlDownloadCache and DownloadEngine's SQL-backed store against a fresh SQLite database per
 * test. Static helpers reset the engine's database singletons, build a new store and wait for its
 * start-up load, and drain the database thread so queued writes land before reads;
 * CrossProcessTest reuses them. The tests cover storing, updating, reading and deleting records,
 * chunks and segment maps. They also cover the start-up load, which resets in-flight statuses,
 * drops a record with status 1 or with an empty name, and moves a record to its URL-and-path id.
 * The last two cover sub-chunk progress and the clear_invalid_task_error setting.
 */
package download.cache.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.download.manager.DownloadDao;
import app.download.manager.DownloadEngine;
import app.download.manager.DownloadTaskTest;
import downloader.task.DownloadTaskSettings;
import org.json.JSONObject;
import app.download.writer.Segment;

/** Download records in SQLite: SqlDownloadCache and its load task at start. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SqlDownloadCacheTest {
    private SqlDownloadCache cache;
    private File dir;

    @Before
    public void setUp() throws InterruptedException {
        cache = newCache();
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    /** The engine's cache over a new database of this test's application. */
    static SqlDownloadCache newCache() throws InterruptedException {
        DownloadEngine.appContext = RuntimeEnvironment.getApplication();
        // Clears both static database handles, so the next store opens a database for the current
        // Robolectric application rather than one left by an earlier test.
        SqlDownloadCache.database = null;
        DownloadDbHelper.instance = null;
        return newStore().cache;
    }

    /** The engine's store as a new process makes it, once it has loaded the database. */
    public static DownloadEngine.SqlBackedStore newStore() throws InterruptedException {
        // With the dao cleared, getDao builds a new SqlBackedStore that loads from the database.
        // waitUntil then blocks until store.cache.isEmpty() returns true, which this helper treats
        // as the end of that load.
        DownloadEngine.setDao(null);
        DownloadEngine.SqlBackedStore store = (DownloadEngine.SqlBackedStore) DownloadEngine.getDao();
        DownloadTaskTest.waitUntil(store.cache::isEmpty);
        return store;
    }

    /** Waits until the database thread has run everything posted so far (twice: posts may post again). */
    public static void drain() throws InterruptedException {
        // The first pass waits for everything queued before it. Work run in that pass may queue
        // more behind the first latch, and the second pass waits for that too.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch latch = new CountDownLatch(1);
            DownloadEngine.post(latch::countDown);
            // Fails after five seconds instead of hanging if the database thread never reaches the
            // latch.
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        }
    }

    static DownloadInfo info(String url, String savePath, String name) {
        DownloadInfo.Builder builder = new DownloadInfo.Builder(url);
        builder.savePath = savePath;
        builder.name = name;
        return builder.build();
    }

    static DownloadChunk chunk(int id, int index, long start, long end) {
        DownloadChunk.ChunkBuilder builder = new DownloadChunk.ChunkBuilder(id);
        builder.chunkIndex = index;
        builder.startOffset = start;
        builder.currentOffset = start;
        builder.endOffset = end;
        // Offsets are inclusive, so chunk(id, 0, 0, 99) has length 100. The current offset starts
        // at the start, so no bytes are counted yet.
        builder.contentLength = end - start + 1;
        return builder.build();
    }

    @Test
    public void savesUpdatesReadsAndDeletesDownloadsChunksAndSegments() throws Exception {
        DownloadInfo info = info("http://localhost/a.bin", dir.getPath(), "a.bin");
        int id = info.getHashId();
        // The hash id equals generateId over URL and save path, so the row key follows from those
        // two values alone.
        assertEquals(DownloadEngine.generateId("http://localhost/a.bin", dir.getPath()), id);

        assertTrue(cache.putInfo(info));
        drain();
        DownloadInfo read = cache.getInfo(id);
        assertNotNull(read);
        assertEquals("a.bin", read.name);
        assertEquals(1, cache.getInfosByUrl("http://localhost/a.bin").size());

        info.totalBytes = 200;
        // A second putInfo replaces the stored record. markDownloading then sets status 4 and 40
        // bytes on top of it.
        cache.putInfo(info);
        cache.markDownloading(id, 40);
        drain();
        read = cache.getInfo(id);
        assertEquals(200, read.totalBytes);
        assertEquals(4, read.getStatus());
        assertEquals(40, read.getCurBytes());

        // updateFileInfo overwrites total bytes, ETag and name together, and markFailed sets
        // status -1. The byte count 50 is not checked.
        cache.updateFileInfo(id, 300, "etag-1", "b.bin");
        cache.markFailed(id, 50);
        drain();
        read = cache.getInfo(id);
        assertEquals(-1, read.getStatus());
        assertEquals(300, read.totalBytes);
        assertEquals("etag-1", read.eTag);
        assertEquals("b.bin", read.name);

        // updateChunkBytes addresses a chunk by record id and chunk index, here moving chunk 1's
        // current offset from 100 to 150.
        cache.onChunkAdded(chunk(id, 0, 0, 99));
        cache.addChunk(chunk(id, 1, 100, 199));
        cache.updateChunkBytes(id, 1, 150);
        drain();
        List<DownloadChunk> chunks = cache.getChunks(id);
        assertEquals(2, chunks.size());
        assertEquals(150, chunks.get(1).getCurrentOffset());

        Map<Long, Segment> segments = new HashMap<>();
        segments.put(0L, new Segment(0, 99));
        segments.put(100L, new Segment(100, 199));
        // Segment maps are read right after putSegmentMap with no drain, so they must be visible
        // at once.
        cache.putSegmentMap(id, segments);
        assertEquals(2, cache.getSegmentMap(id).size());
        assertEquals(199, cache.getSegmentMap(id).get(100L).endOffset);

        cache.removeChunks(id);
        drain();
        assertTrue(cache.getChunks(id).isEmpty());

        // Removing the task removes its segment map as well as the record.
        cache.removeTask(id);
        drain();
        assertNull(cache.getInfo(id));
        assertNull(cache.getSegmentMap(id));
    }

    @Test
    public void loadAtStartResetsInFlightStatusesDropsInvalidRowsAndReKeysIds() throws Exception {
        // Four rows are stored through the old cache, then a new store loads them as a new process
        // would.
        DownloadInfo running = info("http://localhost/run.bin", dir.getPath(), "run.bin");
        running.setStatus(4);
        running.setCurBytes(10);
        DownloadInfo empty = info("http://localhost/empty.bin", dir.getPath(), "empty.bin");
        empty.setStatus(1);
        DownloadInfo nameless = info("http://localhost/nameless.bin", dir.getPath(), "");
        DownloadInfo oldKey = info("http://localhost/old.bin", dir.getPath(), "old.bin");
        // 12345 differs from the generated id, so the load must move this record to newKey.
        oldKey.id = 12345;
        oldKey.setStatus(-2);
        oldKey.setCurBytes(5);
        int newKey = DownloadEngine.generateId("http://localhost/old.bin", dir.getPath());
        cache.putInfo(running);
        cache.putInfo(empty);
        cache.putInfo(nameless);
        cache.putInfo(oldKey);
        drain();
        assertNotNull(cache.getInfo(12345));

        // Two of the four rows survive the load: the running one, now at -2, and the re-keyed one.
        // The status-1 and nameless rows are dropped.
        DownloadEngine.SqlBackedStore store = newStore();
        assertEquals(2, store.infos.size());
        assertEquals(-2, store.getInfo(running.getHashId()).getStatus());
        assertNull(store.getInfo(empty.getHashId()));
        assertEquals("old.bin", store.getInfo(newKey).name);

        // The load rewrites the database itself, not just the store's in-memory infos. The status
        // change, the deletions and the move away from 12345 all show through cache, which stays
        // open.
        assertEquals(-2, cache.getInfo(running.getHashId()).getStatus());
        assertNull(cache.getInfo(empty.getHashId()));
        assertNull(cache.getInfo(nameless.getHashId()));
        assertNull(cache.getInfo(12345));
        assertEquals("old.bin", cache.getInfo(newKey).name);
        assertFalse(cache.isClosed());
    }

    @Test
    public void storeTracksTheProgressOfAChildChunkOfADividedParent() throws Exception {
        // The child covers 150 to 199, inside the parent's 100 to 199, and is the only entry in
        // the parent's sub-chunk list.
        DownloadChunk parent = chunk(7, 1, 100, 199);
        DownloadChunk child = chunk(7, 0, 150, 199);
        parent.subChunkList = new ArrayList<>(Collections.singletonList(child));
        DownloadDao store = newStore();
        store.addChunk(parent);
        // The store reaches the child through the parent object given to addChunk and updates it
        // in place, so the local child reference reads 170.
        store.updateSubChunkBytes(7, 0, 1, 170);
        assertEquals(170, child.getCurrentOffset());
    }

    @Test
    public void loadTaskDeletesEveryInvalidRowWhenClearInvalidTaskErrorIsSet() throws Exception {
        // Sets clear_invalid_task_error to 1 in the engine config and reloads the global settings
        // so the next load reads it. The finally block removes it and reloads again, so later
        // tests see the default.
        DownloadEngine.config.put("bugfix", new JSONObject().put("clear_invalid_task_error", 1));
        DownloadTaskSettings.loadGlobal();
        try {
            DownloadInfo first = info("http://localhost/x.bin", dir.getPath(), "x.bin");
            first.setStatus(1);
            DownloadInfo second = info("http://localhost/y.bin", dir.getPath(), "");
            cache.putInfo(first);
            cache.putInfo(second);
            drain();
            // With the setting on, both invalid rows are deleted, the status-1 one and the
            // nameless one, and the new store loads none.
            assertEquals(0, newStore().infos.size());
            assertNull(cache.getInfo(first.getHashId()));
            assertNull(cache.getInfo(second.getHashId()));
        } finally {
            DownloadEngine.config.remove("bugfix");
            DownloadTaskSettings.loadGlobal();
        }
    }
}
