package download.cache.aidl;

import app.download.core.base.common.AndroidVersion;
import app.download.manager.DownloadEngine;
import app.download.core.base.impl.service.DefaultCacheLoadCallback;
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
        if (SqlDownloadCache.database == null) {
            return;
        }
        // clearAll passes null arrays, so fresh ones are used and the same cleanup still runs.
        SparseArray infoMap = infos == null ? new SparseArray<>() : infos;
        SparseArray chunkMap = chunks == null ? new SparseArray<>() : chunks;
        KeyHasher hasher = DownloadEngine.getHasher();
        SparseArray changedInfos = new SparseArray<>();
        ArrayList invalidIds = new ArrayList<>();
        ArrayList invalidInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = SqlDownloadCache.database.rawQuery("SELECT * FROM downloader", null);
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo(cursor);
                info.o00000Oo = info.Oooo000();
                int status = info.Oooo00O();
                // Tasks that were in flight when the process stopped are marked with status -5
                if (status == 4 || status == 3 || status == -1 || status == 5 || status == 8
                        || ((status == 1 || status == 2) && info.OooOo00() > 0L)) {
                    info.o00Ooo(-5);
                    // With the default of true, the reset info is also queued for rewriting.
                    if (DownloadTaskSettings.global.optBoolean("status_not_update_to_db", true)) {
                        changedInfos.put(info.OooOoo(), info);
                    }
                }
                boolean invalid;
                // A row missing either of these strings is always treated as invalid.
                if (!TextUtils.isEmpty(info.OooO0o) && !TextUtils.isEmpty(info.OooO0OO_2)) {
                    // Status 1 with nothing recorded in OooOo00() counts as invalid.
                    if (info.Oooo00O() == 1 && info.OooOo00() <= 0L) {
                        invalid = true;
                    } else {
                        if (info.Oooo00O() != -3 && info.Oooo00O() != 11 && !info.OoooOOO()) {
                            info.OooooOO();
                        }
                        invalid = false;
                    }
                    if (info.Oooo00O() == 11) {
                        info.o00Ooo(-5);
                    }
                    int currentStatus = info.Oooo00O();
                    String savePath = info.OooO0o;
                    String name = info.OooO0OO_2;
                    String tag = DownloadDbUtil.TAG;
                    // For status -3 without a valid file on disk, the info is either invalidated
                    // or passed to OooOOOO(), depending on the 33554432 check.
                    if (currentStatus == -3 && !DownloadDbUtil.hasValidFile(savePath, name)) {
                        if (!AndroidVersion.isAvailable(33554432)) {
                            info.OooOOOO();
                        } else {
                            invalid = true;
                        }
                    }
                } else {
                    invalid = true;
                }
                // Invalid rows are collected for deletion and never reach infoMap.
                if (invalid) {
                    invalidIds.add(Integer.valueOf(info.OooOoo()));
                    invalidInfos.add(info);
                    continue;
                }
                int id = info.OooOoo();
                int hashedId;
                if (hasher != null) {
                    hashedId = hasher.hashKey(info.OooO0o0, info.OooO0o);
                } else {
                    hashedId = 0;
                }
                // When the hashed key differs from the stored id, the info is queued in
                // changedInfos under its old id. saveAll then deletes that old row and inserts the
                // updated info.
                if (hashedId != id) {
                    info.OooO0O0 = hashedId;
                    changedInfos.put(id, info);
                }
                synchronized (infoMap) {
                    infoMap.put(info.OooOoo(), info);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            DownloadDbUtil.closeCursor(cursor);
            // Invalid infos are passed on before saveAll deletes their rows, so they still exist
            // in the database at this point.
            SqlDownloadCache.notifyRemoved(cache, invalidInfos);
            // This runs in the finally block, so rows read before a cursor failure are still
            // written back. Invalid rows are deleted, changed rows are rewritten under their
            // original key, and chunk lists for the loaded infos are copied into chunkMap.
            SqlDownloadCache.saveAll(cache, invalidInfos, invalidIds, changedInfos, infoMap, chunkMap);
            try {
                synchronized (infoMap) {
                    ArrayList<Integer> removedIds = new ArrayList<>();
                    for (int i = 0; i < infoMap.size(); i++) {
                        int keyAt = infoMap.keyAt(i);
                        // Entries under key 0 are never removed here.
                        if (keyAt != 0) {
                            DownloadInfo info = (DownloadInfo) infoMap.get(keyAt);
                            if (AndroidVersion.isAvailable(8192)) {
                                if (info != null && !info.OoooO0() && info.Oooo00O() != -3) {
                                    removedIds.add(Integer.valueOf(info.OooOoo()));
                                    chunkMap.remove(info.OooOoo());
                                }
                            } else if (info != null && !info.OoooO0()) {
                                removedIds.add(Integer.valueOf(info.OooOoo()));
                                chunkMap.remove(info.OooOoo());
                            }
                        }
                    }
                    // Removal happens after the scan because removing from a SparseArray while
                    // walking it by index would skip entries.
                    for (Integer removedId : removedIds) {
                        infoMap.remove(removedId);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The disabled flag is set only on the callback path. clearAll passes no callback,
                // so it leaves isEmpty() unchanged.
                if (callback != null) {
                    ((DefaultCacheLoadCallback) callback).onLoaded();
                    cache.disabled = true;
                }
                cache.notifyListener(infoMap, chunkMap);
            }
        }
    }
}
