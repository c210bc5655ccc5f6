package download.cache.aidl;

import app.download.core.base.common.AndroidVersion;
import app.download.core.base.impl.constants.TableDefinitions;
import vendor.sdk.core.download.engine.logger.DownloadLogger;
import app.download.manager.DownloadEngine;
import app.download.manager.ExtendedDownloadDao;
import app.download.writer.Segment;
import downloader.task.DownloadTaskSettings;
import app.download.bridge.remote.DownloadDbUtil;
import sdk.tools.text.builder.LogMessageBuilder;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqlDownloadCache extends SqlDownloadCacheAidl.SqlDownloadCacheStub implements ExtendedDownloadDao {
    public DownloadCacheListener listener = null;
    public volatile boolean disabled;
    public static volatile SQLiteDatabase database;
    public TableStatements downloaderStatements;
    public TableStatements downloadChunkStatements;
    public TableStatements segmentStatements;

    @Override
    public DownloadInfo getInfo(int id) {
        ensureInitialized();
        if (database == null) {
            return null;
        }
        Cursor cursor = null;
        DownloadInfo downloadInfo = null;
        try {
            cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloader", "_id"), new String[]{Integer.toString(id)});
            if (cursor.moveToNext()) {
                downloadInfo = new DownloadInfo(cursor);
            }
        } catch (Throwable th) {
            try {
                th.printStackTrace();
            } finally {
                DownloadDbUtil.closeCursor(cursor);
            }
            return null;
        }
        DownloadDbUtil.closeCursor(cursor);
        return downloadInfo;
    }

    @Override
    public DownloadInfo markPending(int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 1);
        updateInfoAsync(id, contentValues);
        return null;
    }

    @Override
    public DownloadInfo markRetrying(int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 5);
        contentValues.put("isFirstDownload", 0);
        updateInfoAsync(id, contentValues);
        return null;
    }

    @Override
    public DownloadInfo markCanceled(int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", -7);
        updateInfoAsync(id, contentValues);
        return null;
    }

    @Override
    public DownloadInfo markDownloading(int id, long curBytes) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 4);
        contentValues.put("curBytes", curBytes);
        updateInfoAsync(id, contentValues);
        return null;
    }

    @Override
    public DownloadInfo markSucceeded(int id, long curBytes) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", -3);
        contentValues.put("curBytes", curBytes);
        contentValues.put("isFirstDownload", 0);
        contentValues.put("isFirstSuccess", 0);
        updateInfoAsync(id, contentValues);
        return null;
    }

    @Override
    public DownloadInfo markPaused(int id, long curBytes) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", -2);
        contentValues.put("curBytes", curBytes);
        updateInfoAsync(id, contentValues);
        return null;
    }

    @Override
    public DownloadInfo updateFileInfo(int id, long totalBytes, String eTag, String name) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 3);
        contentValues.put("totalBytes", totalBytes);
        contentValues.put("eTag", eTag);
        if (!TextUtils.isEmpty(name)) {
            contentValues.put("name", name);
        }
        updateInfoAsync(id, contentValues);
        return null;
    }

    @Override
    public DownloadInfo markFailed(int id, long curBytes) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", -1);
        contentValues.put("curBytes", curBytes);
        if (curBytes > 0L) {
            contentValues.put("isFirstDownload", 0);
        }
        updateInfoAsync(id, contentValues);
        return null;
    }

    @Override
    public DownloadInfo updateChunkCount(int id, int chunkCount) {
        ensureInitialized();
        if (database == null) {
            return null;
        }
        try {
            // Give the current thread's transaction a short chance to finish
            int retries = 10;
            while (database.isDbLockedByCurrentThread() && --retries >= 0) {
                try {
                    Thread.sleep(5L);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("chunkCount", chunkCount);
            database.update("downloader", contentValues, "_id = ? ", new String[]{Integer.toString(id)});
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo markStarted(int id) {
        return null;
    }

    @Override
    public void addChunk(DownloadChunk downloadChunk) {
        onChunkAdded(downloadChunk);
    }

    @Override
    public boolean removeTask(final int id) {
        DownloadEngine.post(new Runnable() {
            @Override
            public void run() {
                SqlDownloadCache.this.removeInfo(id);
                SqlDownloadCache.this.removeChunks(id);
                SqlDownloadCache.this.removeSegmentMap(id);
            }
        });
        return true;
    }

    @Override
    public boolean removeInfo(int id) {
        ensureInitialized();
        if (database == null || this.downloaderStatements == null) {
            return false;
        }
        try {
            bindIdAndExecute(id, this.downloaderStatements.deleteStatement());
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean putInfo(final DownloadInfo downloadInfo) {
        ensureInitialized();
        if (downloadInfo == null || database == null) {
            return false;
        }
        DownloadEngine.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SqlDownloadCache.this) {
                    if (downloadInfo == null) {
                        return;
                    }
                    try {
                        int id = downloadInfo.getHashId();
                        DownloadInfo existing = null;
                        try {
                            existing = SqlDownloadCache.this.getInfo(id);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                        if (existing == null) {
                            SqlDownloadCache.this.ensureInitialized();
                            if (SqlDownloadCache.database != null && SqlDownloadCache.this.downloaderStatements != null) {
                                DownloadEngine.post(new InsertInfoTask(SqlDownloadCache.this, downloadInfo));
                            }
                            return;
                        }
                        TableStatements statements = SqlDownloadCache.this.downloaderStatements;
                        if (statements == null) {
                            return;
                        }
                        SQLiteStatement updateStatement;
                        try {
                            updateStatement = statements.updateStatement();
                        } catch (Throwable th) {
                            th.printStackTrace();
                            return;
                        }
                        if (updateStatement == null) {
                            return;
                        }
                        try {
                            synchronized (updateStatement) {
                                downloadInfo.bindStatement(updateStatement);
                                updateStatement.bindLong(downloadInfo.bindIndex + 1, downloadInfo.getHashId());
                                updateStatement.execute();
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void removeChunks(final int id) {
        ensureInitialized();
        if (database == null || this.downloadChunkStatements == null) {
            return;
        }
        DownloadEngine.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement deleteStatement = SqlDownloadCache.this.downloadChunkStatements.deleteStatement();
                    SqlDownloadCache.this.bindIdAndExecute(id, deleteStatement);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onChunkAdded(final DownloadChunk downloadChunk) {
        ensureInitialized();
        if (database == null || this.downloadChunkStatements == null) {
            return;
        }
        DownloadEngine.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement insertStatement = SqlDownloadCache.this.downloadChunkStatements.insertStatement();
                    if (downloadChunk != null && insertStatement != null) {
                        try {
                            synchronized (insertStatement) {
                                downloadChunk.bindValue(insertStatement);
                                insertStatement.executeInsert();
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    @Override
    public void updateSubChunkBytes(final int id, final int chunkIndex, final int hostChunkIndex, final long curOffset) {
        ensureInitialized();
        if (id == 0 || chunkIndex < 0 || hostChunkIndex < 0 || curOffset < 0 || database == null || this.downloadChunkStatements == null) {
            return;
        }
        DownloadEngine.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement updateStatement = SqlDownloadCache.this.downloadChunkStatements.updateStatement();
                    SqlDownloadCache.updateChunkOffset(SqlDownloadCache.this, id, chunkIndex, hostChunkIndex, curOffset, updateStatement);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSubChunkChanged(final int id, final int chunkIndex, final int hostChunkIndex, final int newChunkIndex) {
        ensureInitialized();
        if (id == 0 || hostChunkIndex < 0 || newChunkIndex == chunkIndex || newChunkIndex < 0 || database == null || this.downloadChunkStatements == null) {
            return;
        }
        DownloadEngine.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement updateStatement = SqlDownloadCache.this.downloadChunkStatements.updateStatement();
                    SqlDownloadCache.updateChunkIndex(SqlDownloadCache.this, id, chunkIndex, hostChunkIndex, newChunkIndex, updateStatement);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    @Override
    public void updateChunkBytes(final int id, final int chunkIndex, final long curOffset) {
        ensureInitialized();
        if (id == 0 || chunkIndex < 0 || curOffset < 0 || database == null || this.downloadChunkStatements == null) {
            return;
        }
        DownloadEngine.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement updateStatement = SqlDownloadCache.this.downloadChunkStatements.updateStatement();
                    SqlDownloadCache.updateChunkOffsetOnly(SqlDownloadCache.this, id, chunkIndex, curOffset, updateStatement);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    @Override
    public List<DownloadChunk> getChunks(int id) {
        ArrayList<DownloadChunk> arrayList = new ArrayList<>();
        ensureInitialized();
        if (database == null) {
            return arrayList;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloadChunk", "_id"), new String[]{Integer.toString(id)});
            while (cursor.moveToNext()) {
                arrayList.add(new DownloadChunk(cursor));
            }
        } catch (Throwable th) {
            try {
                th.printStackTrace();
            } finally {
                DownloadDbUtil.closeCursor(cursor);
            }
            return arrayList;
        }
        DownloadDbUtil.closeCursor(cursor);
        return arrayList;
    }

    @Override
    public boolean putSegmentMap(int id, Map<Long, Segment> map) {
        long currentTimeMillis = System.currentTimeMillis();
        ensureInitialized();
        if (database == null) {
            return false;
        }
        JSONArray jSONArray = new JSONArray();
        try {
            for (Long start : map.keySet()) {
                Segment segment = map.get(start);
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("st", segment.startOffset);
                jSONObject.put("cu", segment.getCurrentOffset());
                jSONObject.put("en", segment.endOffset);
                jSONArray.put(jSONObject);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        TableStatements statements = this.segmentStatements;
        // Compile the "INSERT OR REPLACE" statement once and share it
        if (statements.replaceStatement == null) {
            String tableName = statements.tableName;
            String[] columns = statements.columns;
            StringBuilder builder = new StringBuilder("INSERT OR REPLACE INTO ");
            builder.append("\"" + tableName + "\"");
            builder.append(" (");
            AndroidVersion.appendColumns(builder, columns);
            builder.append(") VALUES (");
            AndroidVersion.appendPlaceholders(builder, columns.length);
            String sql = builder.append(')').toString();
            SQLiteStatement compiled = statements.db.compileStatement(sql);
            synchronized (statements) {
                if (statements.replaceStatement == null) {
                    statements.replaceStatement = compiled;
                }
            }
            if (statements.replaceStatement != compiled) {
                compiled.close();
            }
        }
        SQLiteStatement replaceStatement = statements.replaceStatement;
        synchronized (replaceStatement) {
            replaceStatement.clearBindings();
            replaceStatement.bindLong(1, id);
            replaceStatement.bindString(2, jSONArray.toString());
            replaceStatement.execute();
        }
        StringBuilder message = LogMessageBuilder.create("updateSegments cost=");
        DownloadLogger.d("SqlDownloadCache", message.append(System.currentTimeMillis() - currentTimeMillis).toString());
        return false;
    }

    @Override
    public void removeSegmentMap(int id) {
        ensureInitialized();
        if (database == null) {
            return;
        }
        try {
            SQLiteStatement deleteStatement = this.segmentStatements.deleteStatement();
            bindIdAndExecute(id, deleteStatement);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public Map<Long, Segment> getSegmentMap(int id) {
        ensureInitialized();
        if (database == null) {
            return null;
        }
        Cursor cursor = null;
        HashMap<Long, Segment> hashMap = null;
        try {
            cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "segments", "_id"), new String[]{Integer.toString(id)});
            if (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("info");
                String string = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                hashMap = new HashMap<>();
                JSONArray jSONArray = new JSONArray(string);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    Segment segment = new Segment(jSONObject);
                    hashMap.put(segment.startOffset, segment);
                }
            }
        } catch (Throwable th) {
            try {
                th.printStackTrace();
            } finally {
                DownloadDbUtil.closeCursor(cursor);
            }
            return null;
        }
        DownloadDbUtil.closeCursor(cursor);
        return hashMap;
    }

    @Override
    public List getSegments(int id) {
        Map<Long, Segment> segmentMap = getSegmentMap(id);
        if (segmentMap == null || segmentMap.isEmpty()) {
            return null;
        }
        return new ArrayList(segmentMap.values());
    }

    @Override
    public List<DownloadInfo> getSucceededInfos(String str) {
        return null;
    }

    @Override
    public List<DownloadInfo> getInfosByUrl(String url) {
        ensureInitialized();
        ArrayList<DownloadInfo> arrayList = new ArrayList<>();
        if (database == null) {
            return arrayList;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloader", "url"), new String[]{url});
            while (cursor.moveToNext()) {
                arrayList.add(new DownloadInfo(cursor));
            }
        } catch (Throwable th) {
            try {
                th.printStackTrace();
            } finally {
                DownloadDbUtil.closeCursor(cursor);
            }
            return arrayList;
        }
        DownloadDbUtil.closeCursor(cursor);
        return arrayList;
    }

    @Override
    public void setChunks(int id, List<DownloadChunk> list) {
        try {
            removeChunks(id);
            if (list == null) {
                return;
            }
            for (DownloadChunk downloadChunk : list) {
                if (downloadChunk != null) {
                    onChunkAdded(downloadChunk);
                    if (downloadChunk.hasSubChunks()) {
                        for (DownloadChunk downloadChunk2 : downloadChunk.subChunkList) {
                            onChunkAdded(downloadChunk2);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onChunkListChanged(int id, List<DownloadChunk> list) {
    }

    @Override
    public void loadAll(SparseArray<DownloadInfo> sparseArray, SparseArray<List<DownloadChunk>> sparseArray2, CacheLoadCallback cacheLoadCallback) {
        try {
            SqlDownloadCacheLoadTask task = new SqlDownloadCacheLoadTask(this, sparseArray, sparseArray2, cacheLoadCallback);
            Executor executor = DownloadEngine.getExecutor();
            if (executor != null) {
                executor.execute(task);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void setLoadCallback(DownloadCacheListener downloadCacheListener) {
        this.listener = downloadCacheListener;
    }

    @Override
    public void clearAll() {
        try {
            SqlDownloadCacheLoadTask task = new SqlDownloadCacheLoadTask(this, null, null, null);
            Executor executor = DownloadEngine.getExecutor();
            if (executor != null) {
                executor.execute(task);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void clearInfosAndChunks() {
        ensureInitialized();
        if (database == null) {
            return;
        }
        DownloadEngine.post(new Runnable() {
            @Override
            public void run() {
                SqlDownloadCache cache = SqlDownloadCache.this;
                synchronized (cache) {
                    try {
                        SqlDownloadCache.database.beginTransaction();
                        SqlDownloadCache.database.delete("downloader", null, null);
                        SqlDownloadCache.database.delete("downloadChunk", null, null);
                        SqlDownloadCache.database.setTransactionSuccessful();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    } finally {
                        cache.endTransactionSafely();
                    }
                }
            }
        });
    }

    @Override
    public List<DownloadInfo> getErrorInfos(String str) {
        return null;
    }

    @Override
    public List<DownloadInfo> getRetryableInfos(String str) {
        return null;
    }

    @Override
    public void addInfo(DownloadInfo downloadInfo) {
    }

    @Override
    public boolean isEmpty() {
        return this.disabled;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    public void notifyListener(SparseArray<DownloadInfo> sparseArray, SparseArray<List<DownloadChunk>> sparseArray2) {
        try {
            HashMap<Integer, DownloadInfo> hashMap = DownloadDbUtil.toHashMap(sparseArray);
            HashMap<Integer, List<DownloadChunk>> hashMap2 = DownloadDbUtil.toHashMap(sparseArray2);
            DownloadCacheListener downloadCacheListener = this.listener;
            if (downloadCacheListener != null) {
                downloadCacheListener.onDataChanged(hashMap, hashMap2);
            }
        } catch (Throwable unused) {
        }
    }

    public final void updateInfoAsync(final int id, final ContentValues contentValues) {
        ensureInitialized();
        if (database == null) {
            return;
        }
        DownloadEngine.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Give the current thread's transaction a short chance to finish
                    int retries = 10;
                    while (SqlDownloadCache.database.isDbLockedByCurrentThread() && --retries >= 0) {
                        try {
                            Thread.sleep(5L);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                    try {
                        SqlDownloadCache.database.update("downloader", contentValues, "_id = ? ", new String[]{String.valueOf(id)});
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    public static void notifyRemoved(SqlDownloadCache sqlDownloadCache, List list) {
        try {
            for (DownloadInfo downloadInfo : (List<DownloadInfo>) list) {
                if (downloadInfo != null && downloadInfo.isSavePathRedirected()) {
                    DownloadDbUtil.deleteTempFile(downloadInfo);
                }
            }
        } catch (Throwable unused) {
        }
    }

    public static void updateChunkIndex(SqlDownloadCache cache, int id, int chunkIndex, int hostChunkIndex, int newChunkIndex, SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("chunkIndex", newChunkIndex);
                database.update("downloadChunk", contentValues, "_id = ? AND chunkIndex = ? AND hostChunkIndex = ?", new String[]{Integer.toString(id), Integer.toString(chunkIndex), Integer.toString(hostChunkIndex)});
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void updateChunkOffset(SqlDownloadCache cache, int id, int chunkIndex, int hostChunkIndex, long curOffset, SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("curOffset", curOffset);
                database.update("downloadChunk", contentValues, "_id = ? AND chunkIndex = ? AND hostChunkIndex = ?", new String[]{Integer.toString(id), Integer.toString(chunkIndex), Integer.toString(hostChunkIndex)});
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void updateChunkOffsetOnly(SqlDownloadCache cache, int id, int chunkIndex, long curOffset, SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("curOffset", curOffset);
                database.update("downloadChunk", contentValues, "_id = ? AND chunkIndex = ?", new String[]{Integer.toString(id), Integer.toString(chunkIndex)});
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void saveAll(SqlDownloadCache sqlDownloadCache, List invalidInfos, List invalidIds, SparseArray changedInfos, SparseArray loadedInfos, SparseArray chunkMap) {
        int size = changedInfos.size();
        if (size < 0 || database == null) {
            return;
        }
        synchronized (database) {
            try {
                database.beginTransaction();
                if (!invalidInfos.isEmpty()) {
                    // Each invalid id is bound to its own placeholder; the setting only chooses how
                    // _id is compared.
                    String[] strArr = new String[invalidInfos.size()];
                    for (int i = 0; i < invalidInfos.size(); i++) {
                        strArr[i] = String.valueOf(invalidIds.get(i));
                    }
                    String placeholders = "(" + new String(new char[invalidInfos.size() - 1]).replace("\u0000", "?,") + "?)";
                    if (DownloadTaskSettings.defaults.getBoolean("clear_invalid_task_error", false)) {
                        String in = "CAST(_id AS TEXT) IN " + placeholders;
                        database.delete("downloader", in, strArr);
                        database.delete("downloadChunk", in, strArr);
                    } else {
                        String in = "_id IN " + placeholders;
                        database.delete("downloader", in, strArr);
                        database.delete("downloadChunk", in, strArr);
                    }
                }
                for (int i = 0; i < size; i++) {
                    int keyAt = changedInfos.keyAt(i);
                    DownloadInfo downloadInfo = (DownloadInfo) changedInfos.get(keyAt);
                    database.delete("downloader", "_id = ?", new String[]{String.valueOf(keyAt)});
                    database.insert("downloader", null, downloadInfo.toContentValues());
                    if (downloadInfo.chunkCount > 1) {
                        List<DownloadChunk> chunks = sqlDownloadCache.getChunks(keyAt);
                        if (chunks.size() > 0) {
                            database.delete("downloadChunk", "_id = ?", new String[]{String.valueOf(keyAt)});
                            for (DownloadChunk downloadChunk : chunks) {
                                downloadChunk.id = downloadInfo.getHashId();
                                database.insert("downloadChunk", null, downloadChunk.toContentValues());
                            }
                        }
                    }
                }
                synchronized (loadedInfos) {
                    int size2 = loadedInfos.size();
                    for (int i = 0; i < size2; i++) {
                        int id = ((DownloadInfo) loadedInfos.valueAt(i)).getHashId();
                        List<DownloadChunk> copyChunks = DownloadDbUtil.copyChunks(sqlDownloadCache.getChunks(id));
                        if (copyChunks.size() > 0) {
                            chunkMap.put(id, copyChunks);
                        }
                    }
                }
                database.setTransactionSuccessful();
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                sqlDownloadCache.endTransactionSafely();
            }
        }
    }

    public final void endTransactionSafely() {
        try {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void ensureInitialized() {
        if (database == null) {
            synchronized (SqlDownloadCache.class) {
                if (database == null) {
                    try {
                        if (DownloadDbHelper.instance == null) {
                            synchronized (DownloadDbHelper.class) {
                                if (DownloadDbHelper.instance == null) {
                                    DownloadDbHelper.instance = new DownloadDbHelper();
                                }
                            }
                        }
                        // The statements are set before the database is published, so a thread that
                        // sees the database also sees them.
                        SQLiteDatabase writable = DownloadDbHelper.instance.getWritableDatabase();
                        this.downloaderStatements = new TableStatements(writable, "downloader", TableDefinitions.DOWNLOADER_COLUMNS, TableDefinitions.DOWNLOADER_TYPES);
                        this.downloadChunkStatements = new TableStatements(writable, "downloadChunk", TableDefinitions.CHUNK_COLUMNS, TableDefinitions.CHUNK_TYPES);
                        this.segmentStatements = new TableStatements(writable, "segments", TableDefinitions.SEGMENT_COLUMNS, TableDefinitions.SEGMENT_TYPES);
                        database = writable;
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }
    }

    public final void bindIdAndExecute(int id, SQLiteStatement statement) {
        if (statement == null) {
            return;
        }
        try {
            synchronized (statement) {
                statement.bindLong(1, id);
                statement.execute();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
