package app.download.manager;

import download.cache.aidl.CacheLoadCallback;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Extends the baseline DAO with helpers for download records.
 */
public interface ExtendedDownloadDao extends DownloadDao {

    /**
     * Passes the given info and chunk arrays together with a task record.
     *
     * @param infoRecords  records by info id.
     * @param chunkRecords chunk lists by info id.
     * @param taskRecord   task record.
     */
    void loadAll(SparseArray<DownloadInfo> infoRecords,
                  SparseArray<List<DownloadChunk>> chunkRecords,
                  CacheLoadCallback taskRecord);

}
