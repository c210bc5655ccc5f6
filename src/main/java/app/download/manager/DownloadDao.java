package app.download.manager;

import app.download.writer.Segment;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * Lookup and update operations for download infos, chunks and segments.
 */
public interface DownloadDao {

    /**
     * Storage operations for download infos, chunks and segments, looked up by various ids, names,
     * paths and URLs. The mark* methods set a task's status (and current bytes) and return its info.
     */
    List<DownloadInfo> getInfosByUrl(String url);

    boolean isEmpty();

    boolean removeInfo(int taskId);

    void addInfo(DownloadInfo info);

    boolean putInfo(DownloadInfo info);

    DownloadInfo markStarted(int taskId);

    DownloadInfo markSucceeded(int taskId, long curBytes);

    DownloadInfo markPending(int infoId);

    void removeChunks(int infoId);

    List<DownloadInfo> getRetryableInfos(String mimeType);

    boolean removeTask(int infoId);

    /**
     * Replaces the whole chunk list for the task, where onChunkListChanged only reports a change.
     */
    void setChunks(int taskId, List<DownloadChunk> chunks);

    DownloadInfo markPaused(int taskId, long curBytes);

    List<DownloadInfo> getErrorInfos(String mimeType);

    DownloadInfo markRetrying(int infoId);

    void updateChunkBytes(int taskId, int chunkIndex, long curBytes);

    void onChunkListChanged(int taskId, List<DownloadChunk> downloadChunks);

    void onSubChunkChanged(int taskId, int chunkIndex, int hostChunkIndex, int newChunkIndex);

    DownloadInfo markFailed(int taskId, long curBytes);

    void removeSegmentMap(int taskId);

    DownloadInfo getInfo(int id);

    void onChunkAdded(DownloadChunk downloadChunk);

    List<Segment> getSegments(int taskId);

    void addChunk(DownloadChunk downloadChunk);

    /**
     * Segments are keyed by their start offset; the boolean reports whether the save succeeded.
     */
    boolean putSegmentMap(int taskId, Map<Long, Segment> segmentByStart);

    DownloadInfo markDownloading(int taskId, long curBytes);

    void updateSubChunkBytes(int taskId, int chunkIndex, int hostChunkIndex, long curBytes);

    DownloadInfo updateFileInfo(int taskId, long totalBytes, String eTag, String name);

    List<DownloadInfo> getSucceededInfos(String mimeType);

    DownloadInfo updateChunkCount(int taskId, int chunkCount);

    List<DownloadChunk> getChunks(int taskId);

    Map<Long, Segment> getSegmentMap(int taskId);

    /**
     * Reports whether the store has been closed.
     */
    boolean isClosed();

    void clearInfosAndChunks();

    DownloadInfo markCanceled(int taskId);

}
