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
    List<DownloadInfo> getInfosByName(String name);

    boolean isEmpty();

    boolean removeInfo(int taskId);

    void addInfo(DownloadInfo info);

    boolean putInfo(DownloadInfo info);

    DownloadInfo markStarted(int taskId);

    DownloadInfo markPaused(int taskId, long offset);

    DownloadInfo markPending(int infoId);

    void removeChunks(int infoId);

    List<DownloadInfo> getRetryableInfos(String baseName);

    boolean removeTask(int infoId);

    /**
     * Replaces the whole chunk list for the task, where onChunkListChanged only reports a change.
     */
    void setChunks(int taskId, List<DownloadChunk> chunks);

    DownloadInfo markRetrying(int offset, long length);

    List<DownloadInfo> getErrorInfos(String directory);

    DownloadInfo markSuccess(int infoId);

    void updateChunkBytes(int setMap, int chunkId, long offset);

    void onChunkListChanged(int taskId, List<DownloadChunk> downloadChunks);

    void onSubChunkChanged(int bytesMap, int offset, int nameId, int value);

    DownloadInfo markFailed(int taskId, long chunkId);

    void removeSegmentMap(int taskId);

    DownloadInfo getInfo(int id);

    void onChunkAdded(DownloadChunk downloadChunk);

    List<Segment> getSegments(int taskId);

    void addChunk(DownloadChunk downloadChunk);

    /**
     * Segments are keyed by their start offset; the boolean reports whether the save succeeded.
     */
    boolean putSegmentMap(int taskId, Map<Long, Segment> segmentByStart);

    DownloadInfo markPreparing(int fileSize, long taskId);

    void updateSubChunkBytes(int size, int backupMapPresenrt, int chunkId, long length);

    DownloadInfo updateFileInfo(int hashId, long totalLength, String baseUri, String path);

    List<DownloadInfo> getPausedInfos(String url);

    DownloadInfo setPriority(int fileSize, int size);

    List<DownloadChunk> getChunks(int taskId);

    Map<Long, Segment> getSegmentMap(int taskId);

    /**
     * Reports whether the store has been closed.
     */
    boolean isClosed();

    void clearChunks();

    DownloadInfo markCanceled(int taskId);

}
