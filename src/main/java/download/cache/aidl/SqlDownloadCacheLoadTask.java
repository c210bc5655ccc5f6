/*
 * Reads every downloader row on an executor thread, repairs or discards each record, persists the
 * changes, and hands the surviving records back. Records left in an in-flight status become -5.
 * Records with no save path or name, or otherwise judged invalid, are collected; their redirected
 * temp files are deleted through SqlDownloadCache.notifyRemoved. Records whose stored id differs
 * from the hasher's key are re-keyed. SqlDownloadCache.saveAll then applies the deletions and
 * rewrites in one transaction and fills the chunk map. Records whose bytes can't be synced from
 * their chunks are then dropped, and the callback and listener are told.
 */
package download.cache.aidl;

import app.download.core.base.common.AndroidVersion;
import app.download.manager.DownloadEngine;
import app.download.service.bridge.KeyHasher;
import downloader.task.DownloadTaskSettings;
import app.download.bridge.remote.DownloadDbUtil;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;

public class SqlDownloadCacheLoadTask implements Runnable {
    public final SqlDownloadCache cache;
    /**
     * Both maps may be null, as clearAll passes them, and the callback may be null too.
     */
    public final SparseArray infos;
    public final SparseArray chunks;
    public final CacheLoadCallback callback;

    public SqlDownloadCacheLoadTask(SqlDownloadCache cache, SparseArray infos, SparseArray chunks, CacheLoadCallback callback) {
        this.cache = cache;
        this.infos = infos;
        this.chunks = chunks;
        this.callback = callback;
    }

    @Override
    public void run() {
        cache.ensureInitialized();
        // If the database can't be opened, nothing loads, and neither the callback nor the
        // listener is called.
        if (SqlDownloadCache.database == null) {
            return;
        }
        // Null maps are swapped for fresh ones, so the later steps still run and the listener
        // still gets a result.
        SparseArray infoMap = infos == null ? new SparseArray<>() : infos;
        SparseArray chunkMap = chunks == null ? new SparseArray<>() : chunks;
        // The hasher may be null; then every computed key is 0.
        KeyHasher hasher = DownloadEngine.getHasher();
        SparseArray changedInfos = new SparseArray<>();
        ArrayList invalidIds = new ArrayList<>();
        ArrayList invalidInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = SqlDownloadCache.database.rawQuery("SELECT * FROM downloader", null);
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo(cursor);
                int status = info.getStatus();
                // Tasks that were in flight when the process stopped are marked with status -5
                if (status == 4 || status == 3 || status == -1 || status == 5 || status == 8
                        || ((status == 1 || status == 2) && info.getCurBytes() > 0L)) {
                    info.setStatus(-5);
                    // Only when this setting is true (its default) is the -5 status queued for
                    // saveAll to write; otherwise it changes only in memory.
                    if (DownloadTaskSettings.defaults.getBoolean("status_not_update_to_db", true)) {
                        changedInfos.put(info.getHashId(), info);
                    }
                }
                boolean invalid;
                if (!TextUtils.isEmpty(info.savePath) && !TextUtils.isEmpty(info.name)) {
                    // Status 1 with nothing recorded in getCurBytes() counts as invalid.
                    if (info.getStatus() == 1 && info.getCurBytes() <= 0L) {
                        invalid = true;
                    } else {
                        // Any status other than -3 and 11 whose file data isn't valid has its
                        // progress reset but stays valid.
                        if (info.getStatus() != -3 && info.getStatus() != 11 && !info.isFileDataValid()) {
                            info.resetProgress();
                        }
                        invalid = false;
                    }
                    // Status 11 is kept through the check above, so its progress isn't reset, and
                    // is then reported as -5.
                    if (info.getStatus() == 11) {
                        info.setStatus(-5);
                    }
                    // For status -3 without a valid file on disk, the info is either invalidated
                    // or reset, depending on the 33554432 check.
                    if (info.getStatus() == -3 && !DownloadDbUtil.hasValidFile(info.savePath, info.name)) {
                        if (!AndroidVersion.isAvailable(33554432)) {
                            info.reset();
                        } else {
                            invalid = true;
                        }
                    }
                } else {
                    invalid = true;
                }
                // Invalid records never reach infoMap; saveAll deletes their downloader and chunk
                // rows by id.
                if (invalid) {
                    invalidIds.add(Integer.valueOf(info.getHashId()));
                    invalidInfos.add(info);
                    continue;
                }
                int id = info.getHashId();
                int hashedId;
                if (hasher != null) {
                    hashedId = hasher.hashKey(info.url, info.savePath);
                } else {
                    hashedId = 0;
                }
                // For example, stored id 42 with a hashed key of 77 sets info.id to 77, while
                // changedInfos stays keyed by 42, so saveAll deletes row 42 before inserting the
                // record. With no hasher, every record whose id isn't 0 is re-keyed to 0.
                if (hashedId != id) {
                    info.id = hashedId;
                    changedInfos.put(id, info);
                }
                synchronized (infoMap) {
                    infoMap.put(info.getHashId(), info);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            DownloadDbUtil.closeCursor(cursor);
            SqlDownloadCache.notifyRemoved(cache, invalidInfos);
            // This runs even if the query failed part way, using whatever was gathered before the
            // failure.
            SqlDownloadCache.saveAll(cache, invalidInfos, invalidIds, changedInfos, infoMap, chunkMap);
            try {
                synchronized (infoMap) {
                    ArrayList<Integer> removedIds = new ArrayList<>();
                    for (int i = 0; i < infoMap.size(); i++) {
                        int keyAt = infoMap.keyAt(i);
                        // Entries keyed 0 are skipped by the chunk sync.
                        if (keyAt != 0) {
                            DownloadInfo info = (DownloadInfo) infoMap.get(keyAt);
                            // When this check holds, a succeeded (-3) record is kept even if its
                            // bytes can't be synced from its chunks.
                            if (AndroidVersion.isAvailable(8192)) {
                                if (info != null && !info.syncCurBytesFromChunks() && info.getStatus() != -3) {
                                    removedIds.add(Integer.valueOf(info.getHashId()));
                                    chunkMap.remove(info.getHashId());
                                }
                            } else if (info != null && !info.syncCurBytesFromChunks()) {
                                removedIds.add(Integer.valueOf(info.getHashId()));
                                chunkMap.remove(info.getHashId());
                            }
                        }
                    }
                    // Removal waits until after the index loop, because removing entries mid-loop
                    // would shift the later indexes.
                    for (Integer removedId : removedIds) {
                        infoMap.remove(removedId);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The disabled flag, which isEmpty() returns, is set only when a callback was
                // given.
                if (callback != null) {
                    callback.onLoaded();
                    cache.disabled = true;
                }
                cache.notifyListener(infoMap, chunkMap);
            }
        }
    }
}
