package app.download.manager;

import app.download.writer.Segment;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * Lookup and update operations for download infos, chunks and segments.
 */
public interface DownloadDao {

    /**
     * Storage operations for download infos, chunks and segments, looked up by various ids, names,
     * paths and URLs.
     */
    List<DownloadInfo> findInfosByName(String name);

    boolean isEmpty();

    boolean hasInfo(int taskId);

    void insertInfo(DownloadInfo info);

    boolean saveInfo(DownloadInfo info);

    DownloadInfo findInfo(int taskId);

    DownloadInfo findInfoByLength(int taskId, long offset);

    DownloadInfo findInfoById(int infoId);

    void deleteInfo(int infoId);

    List<DownloadInfo> findInfosByFile(String baseName);

    boolean hasChunks(int infoId);

    /**
     * Replaces the whole chunk list for the task, where saveChunks writes a given list.
     */
    void replaceChunks(int taskId, List<com.ss.android.socialbase.downloader.model.b> chunks);

    DownloadInfo findInfoByOffset(int offset, long length);

    List<DownloadInfo> findInfosByPath(String directory);

    DownloadInfo getInfoById(int infoId);

    void updateChunkOffset(int setMap, int chunkId, long offset);

    void saveChunks(int taskId, List<com.ss.android.socialbase.downloader.model.b> downloadChunks);

    void updateChunkState(int bytesMap, int offset, int nameId, int value);

    DownloadInfo findInfoByHash(int taskId, long chunkId);

    void clearSegments(int taskId);

    DownloadInfo getInfo(int id);

    void updateChunk(com.ss.android.socialbase.downloader.model.b downloadChunk);

    List<Segment> loadSegmentList(int taskId);

    void insertChunk(com.ss.android.socialbase.downloader.model.b downloadChunk);

    /**
     * Segments are keyed by their start offset; the boolean reports whether the save succeeded.
     */
    boolean saveSegments(int taskId, Map<Long, Segment> segmentByStart);

    DownloadInfo findInfoBySize(int fileSize, long taskId);

    void updateChunkLength(int size, int backupMapPresenrt, int chunkId, long length);

    DownloadInfo createInfo(int hashId, long totalLength, String baseUri, String path);

    List<DownloadInfo> findInfosByUrl(String url);

    DownloadInfo findInfoByPair(int fileSize, int size);

    List<com.ss.android.socialbase.downloader.model.b> loadChunks(int taskId);

    Map<Long, Segment> loadSegments(int taskId);

    /**
     * Reports whether the store has been closed.
     */
    boolean isClosed();

    void clearChunks();

    DownloadInfo findActiveInfo(int taskId);

}
