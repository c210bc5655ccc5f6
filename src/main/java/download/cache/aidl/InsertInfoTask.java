/*
 * Runnable that binds one download record to the cache's shared compiled insert statement and
 * executes it, printing and swallowing any failure.
 */
package download.cache.aidl;

import android.database.sqlite.SQLiteStatement;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Inserts one download record through the cache's compiled insert statement.
 */
public class InsertInfoTask implements Runnable {
    public final SqlDownloadCache cache;
    public final DownloadInfo info;

    public InsertInfoTask(SqlDownloadCache cache, DownloadInfo info) {
        this.cache = cache;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            SQLiteStatement insertStatement = cache.downloaderStatements.insertStatement();
            // The statement is shared, so locking it keeps another thread from rebinding its
            // arguments between the bind and the execute.
            synchronized (insertStatement) {
                info.bindStatement(insertStatement);
                insertStatement.executeInsert();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
