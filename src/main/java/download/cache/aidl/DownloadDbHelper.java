/*
 * Opens the database file downloader.db at version 1, using the application context from
 * DownloadEngine. When the file is first created, it makes three tables: download records, their
 * chunks and the segment lists. The shared instance field is volatile, so a value written by one
 * thread is seen by others.
 */
package download.cache.aidl;

import app.download.manager.DownloadEngine;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the downloader database and creates its three tables: download records, their chunks and
 * the segment lists stored as JSON.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * Shared helper; it is not assigned anywhere in this class.
     */
    public static volatile DownloadDbHelper instance;

    public DownloadDbHelper() {
        super(DownloadEngine.getAppContext(), "downloader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per download, keyed by _id, holding its URLs, paths, byte counts, status, retry
        // settings and notification settings.
        db.execSQL("CREATE TABLE IF NOT EXISTS downloader (_id INTEGER PRIMARY KEY, url TEXT, savePath TEXT,"
                + " tempPath TEXT, name TEXT, chunkCount INTEGER, status INTEGER, curBytes INTEGER,"
                + " totalBytes INTEGER, eTag TEXT, onlyWifi INTEGER, force INTEGER, retryCount INTEGER,"
                + " extra TEXT, mimeType TEXT, title TEXT, notificationEnable INTEGER,"
                + " notificationVisibility INTEGER, isFirstDownload INTEGER, isFirstSuccess INTEGER,"
                + " needHttpsToHttpRetry INTEGER, downloadTime INTEGER, packageName TEXT, md5 TEXT,"
                + " retryDelay INTEGER, curRetryTime INTEGER, retryDelayStatus INTEGER,"
                + " defaultHttpServiceBackUp INTEGER, chunkRunnableReuse INTEGER, retryDelayTimeArray TEXT,"
                + " chunkDowngradeRetry INTEGER, backUpUrlsStr TEXT, backUpUrlRetryCount INTEGER,"
                + " realDownloadTime INTEGER, retryScheduleMinutes INTEGER, independentProcess INTEGER,"
                + " auxiliaryJsonobjectString TEXT, iconUrl TEXT, appVersionCode INTEGER)");
        // _id is not a primary key here, so one download can have several rows, one per
        // chunkIndex.
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadChunk (_id INTEGER, chunkIndex INTEGER,"
                + " startOffset INTEGER, curOffset INTEGER, endOffset INTEGER, chunkContentLen INTEGER,"
                + " hostChunkIndex INTEGER)");
        // One row per download id, with its segment list kept as text in info.
        db.execSQL("CREATE TABLE IF NOT EXISTS segments (_id INTEGER PRIMARY KEY, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
