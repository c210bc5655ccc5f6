package app.download.manager;

import sdk.download.core.downloader.impl.record.TaskRecord;

import android.util.SparseArray;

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
    void flushAll(SparseArray<DownloadInfo> infoRecords,
                  SparseArray<List<com.ss.android.socialbase.downloader.model.b>> chunkRecords,
                  TaskRecord taskRecord);

}
