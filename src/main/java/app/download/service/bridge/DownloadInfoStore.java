/*
 * Keeps download records in memory only: each download's DownloadInfo, its flattened chunk list
 * and its segment map sit in three SparseArrays keyed by int id. Info reads and writes lock the
 * infos array, while chunk list writers lock the store itself; chunk list reads and all segment
 * map calls take no lock. Each mark method fetches the info through getInfo, sets a numeric status
 * code and some fields, and returns that same object, or null when the id has no entry. The query
 * methods filter the stored infos by mime type and status code.
 */
package app.download.service.bridge;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.download.manager.DownloadDao;
import app.download.writer.Segment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadInfoStore implements DownloadDao {

    /**
     * Keyed by DownloadInfo.getHashId(), as putInfo stores them; every access to this array in the
     * class locks on it.
     */
    public final SparseArray<DownloadInfo> infos = new SparseArray<>();
    /**
     * Keyed by each chunk's own id field, not by an id argument; parent chunks and their sub
     * chunks share one flat list.
     */
    public final SparseArray<List<DownloadChunk>> chunkLists = new SparseArray<>();
    /**
     * Only whole maps are put and removed here; the entries inside a map are never touched by this
     * class.
     */
    public final SparseArray<Map<Long, Segment>> segmentMaps = new SparseArray<>();

    @Override
    public void onChunkAdded(DownloadChunk downloadChunk) {
    }

    @Override
    public void setChunks(int id, List<DownloadChunk> downloadChunks) {
        // A null list leaves the stored chunks as they are, while an empty list clears them.
        if (downloadChunks == null) {
            return;
        }
        // Removing first makes this a replace; without it, a second call with the same chunks
        // would append them again.
        removeChunks(id);
        for (DownloadChunk downloadChunk : downloadChunks) {
            if (downloadChunk == null) {
                continue;
            }
            addChunk(downloadChunk);
            // Sub chunks follow their parent in the same list, so a parent with two sub chunks
            // yields three entries: parent, first child, second child.
            if (downloadChunk.hasSubChunks()) {
                for (DownloadChunk downloadChunkChild : downloadChunk.subChunkList) {
                    addChunk(downloadChunkChild);
                }
            }
        }
    }

    @Override
    public void onChunkListChanged(int id, List<DownloadChunk> downloadChunks) {
    }

    @Override
    public void addInfo(DownloadInfo downloadInfo) {
        putInfo(downloadInfo);
    }

    @Override
    public DownloadInfo getInfo(int id) {
        synchronized (infos) {
            try {
                // SparseArray.get gives null for an absent id, and any exception is printed and
                // also ends in null.
                return infos.get(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public DownloadInfo markStarted(int id) {
        DownloadInfo info = getInfo(id);
        if (info != null) {
            // Sets 2 whatever the current status is, unlike markDownloading, which keeps some
            // statuses.
            info.setStatus(2);
        }
        return info;
    }

    @Override
    public List<DownloadChunk> getChunks(int id) {
        // Returns the stored list itself, so the caller shares it with later addChunk calls.
        return chunkLists.get(id);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public DownloadInfo markPending(int id) {
        DownloadInfo info = getInfo(id);
        if (info != null) {
            info.setStatus(1);
        }
        return info;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    /**
     * Retrying also clears firstDownload, so later runs are not treated as first downloads.
     */
    @Override
    public DownloadInfo markRetrying(int id) {
        final DownloadInfo downloadInfo = getInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setStatus(5);
            downloadInfo.firstDownload = false;
        }
        return downloadInfo;
    }

    @Override
    public boolean removeTask(int id) {
        // Drops the info, chunk list and segment map for the id, and reports true even when
        // nothing was stored.
        removeInfo(id);
        removeChunks(id);
        segmentMaps.remove(id);
        return true;
    }

    @Override
    public List<DownloadInfo> getRetryableInfos(String mimeType) {
        // A null or empty mime type, or an empty store, gives null; a non-empty store with no
        // match gives an empty list, so callers must handle both.
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        synchronized (infos) {
            int size = infos.size();
            if (size == 0) {
                return null;
            }
            List<DownloadInfo> downloadInfoList = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                int key = infos.keyAt(i);
                DownloadInfo downloadInfo = infos.get(key);
                if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.mimeType)
                        && downloadInfo.mimeType.equals(mimeType)) {
                    int status = downloadInfo.getStatus();
                    // Accepts -1, -2 and -7, the codes markFailed, markPaused and markCanceled
                    // set, plus -4 and -5, which no method of this class sets; 5 from markRetrying
                    // is not included.
                    if (status == -1
                            || status == -2
                            || status == -7
                            || status == -4
                            || status == -5) {
                        downloadInfoList.add(downloadInfo);
                    }
                }
            }
            return downloadInfoList;
        }
    }

    @Override
    public synchronized void removeChunks(int id) {
        chunkLists.remove(id);
    }

    @Override
    public synchronized void addChunk(DownloadChunk downloadChunk) {
        // The list is chosen by the chunk's id field, so a chunk joins the list under that id even
        // when setChunks was called with another id.
        int rowId = downloadChunk.id;
        List<DownloadChunk> downloadChunkList = chunkLists.get(rowId);
        if (downloadChunkList == null) {
            downloadChunkList = new ArrayList<>();
            chunkLists.put(rowId, downloadChunkList);
        }
        // There is no duplicate check, so adding the same chunk twice stores it twice.
        downloadChunkList.add(downloadChunk);
    }

    @Override
    public void updateChunkBytes(int id, int chunkIndex, long curBytes) {
        List<DownloadChunk> downloadChunks = chunkLists.get(id);
        if (downloadChunks == null) {
            return;
        }
        // Sub chunks sit in this flat list too, so the first entry in list order whose chunkIndex
        // matches gets the offset; with no match nothing changes.
        for (DownloadChunk downloadChunk : downloadChunks) {
            if (downloadChunk == null) {
                continue;
            }
            if (downloadChunk.chunkIndex == chunkIndex) {
                downloadChunk.setCurrentOffset(curBytes);
                break;
            }
        }
    }

    @Override
    public boolean removeInfo(int id) {
        synchronized (infos) {
            infos.remove(id);
            return true;
        }
    }

    @Override
    public void onSubChunkChanged(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
    }

    /**
     * Stops after the first parent with children whose chunkIndex equals hostChunkIndex, whether or not a
     * child was updated.
     */
    @Override
    public void updateSubChunkBytes(int id, int chunkIndex, int hostChunkIndex, long curBytes) {
        List<DownloadChunk> downloadChunks = chunkLists.get(id);
        if (downloadChunks == null) {
            return;
        }
        // the parent chunk is matched by hostChunkIndex, its child by chunkIndex
        for (DownloadChunk downloadChunk : downloadChunks) {
            if (downloadChunk == null) {
                continue;
            }
            if (downloadChunk.chunkIndex == hostChunkIndex) {
                // A matching parent without sub chunks is skipped, and the search goes on to later
                // entries.
                if (!downloadChunk.hasSubChunks()) {
                    continue;
                }
                if (downloadChunk.subChunkList != null) {
                    for (DownloadChunk child : downloadChunk.subChunkList) {
                        if (child == null) {
                            continue;
                        }
                        if (child.chunkIndex == chunkIndex) {
                            child.setCurrentOffset(curBytes);
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public DownloadInfo markCanceled(int downloadId) {
        DownloadInfo info = getInfo(downloadId);
        if (info != null) {
            // Sets -7 whatever the current status is; getErrorInfos and getRetryableInfos both
            // pick up this code.
            info.setStatus(-7);
        }
        return info;
    }

    @Override
    public DownloadInfo updateFileInfo(int id, long totalBytes, String eTag, String name) {
        DownloadInfo info = getInfo(id);
        if (info != null) {
            // Total size and eTag are always overwritten, but a name is only filled in when none
            // is set: a stored "a.apk" stays even if "b.apk" is passed. Status becomes 3 either
            // way.
            info.totalBytes = totalBytes;
            info.eTag = eTag;
            if (TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(name)) {
                info.name = name;
            }
            info.setStatus(3);
        }
        return info;
    }

    @Override
    public Map<Long, Segment> getSegmentMap(int downloadId) {
        // Returns the stored map itself, so changes made through it change the store.
        return segmentMaps.get(downloadId);
    }

    @Override
    public void removeSegmentMap(int downloadId) {
        segmentMaps.remove(downloadId);
    }

    @Override
    public List<Segment> getSegments(int downloadId) {
        Map<Long, Segment> segmentMap = segmentMaps.get(downloadId);
        if (segmentMap != null && !segmentMap.isEmpty()) {
            // Copies the values into a new list; a missing or empty map gives null rather than an
            // empty list.
            return new ArrayList<>(segmentMap.values());
        }
        return null;
    }

    @Override
    public boolean putSegmentMap(int downloadId, Map<Long, Segment> segmentMap) {
        segmentMaps.put(downloadId, segmentMap);
        return false;
    }

    /**
     * Success resets both first-run flags. Pausing keeps them, and failing resets only
     * firstDownload.
     */
    @Override
    public DownloadInfo markSucceeded(int downloadId, long curBytes) {
        DownloadInfo info = getInfo(downloadId);
        if (info != null) {
            info.updateCurBytes(curBytes, false);
            info.setStatus(-3);
            info.firstDownload = false;
            info.firstSuccess = false;
        }
        return info;
    }

    @Override
    public DownloadInfo markPaused(int downloadId, long curBytes) {
        DownloadInfo info = getInfo(downloadId);
        if (info != null) {
            info.updateCurBytes(curBytes, false);
            info.setStatus(-2);
        }
        return info;
    }

    @Override
    public DownloadInfo markFailed(int downloadId, long curBytes) {
        DownloadInfo info = getInfo(downloadId);
        if (info != null) {
            info.updateCurBytes(curBytes, false);
            info.setStatus(-1);
            info.firstDownload = false;
        }
        return info;
    }

    /**
     * Matches on url. A null url yields an empty list, never null.
     */
    @Override
    public List<DownloadInfo> getInfosByUrl(String url) {
        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        synchronized (infos) {
            // Any exception in the loop is printed, and the matches gathered up to that point are
            // returned.
            try {
                int size = infos.size();
                for (int i = 0; i < size; i++) {
                    DownloadInfo info = infos.valueAt(i);
                    if (url != null && url.equals(info.url)) {
                        downloadInfoList.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return downloadInfoList;
    }

    @Override
    public List<DownloadInfo> getErrorInfos(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        synchronized (infos) {
            int size = infos.size();
            if (size == 0) {
                return null;
            }
            List<DownloadInfo> downloadInfoList = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                int key = infos.keyAt(i);
                DownloadInfo downloadInfo = infos.get(key);
                if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.mimeType)
                        && downloadInfo.mimeType.equals(mimeType)) {
                    int status = downloadInfo.getStatus();
                    // Only failed (-1) and canceled (-7) infos count here; paused ones (-2), which
                    // getRetryableInfos accepts, do not.
                    if (status == -1
                            || status == -7) {
                        downloadInfoList.add(downloadInfo);
                    }
                }
            }
            return downloadInfoList;
        }
    }

    @Override
    public List<DownloadInfo> getSucceededInfos(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        synchronized (infos) {
            int size = infos.size();
            if (size == 0) {
                return null;
            }
            List<DownloadInfo> downloadInfoList = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                int key = infos.keyAt(i);
                DownloadInfo downloadInfo = infos.get(key);
                if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.mimeType)
                        && downloadInfo.mimeType.equals(mimeType)
                        && downloadInfo.getStatus() == -3) {
                    downloadInfoList.add(downloadInfo);
                }
            }
            return downloadInfoList;
        }
    }

    @Override
    public DownloadInfo updateChunkCount(int downloadId, int chunkCount) {
        DownloadInfo info = getInfo(downloadId);
        if (info != null) {
            // Only the count on the info changes; the stored chunk list is left as it is.
            info.chunkCount = chunkCount;
        }
        return info;
    }

    /**
     * Stores the info under its hash id; returns whether an entry already existed (true for null input).
     */
    @Override
    public boolean putInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return true;
        }
        synchronized (infos) {
            // The check runs before the put, so storing infos twice under the same hash id returns
            // false, then true, and the second object replaces the first.
            boolean usingCache = infos.get(downloadInfo.getHashId()) != null;
            infos.put(downloadInfo.getHashId(), downloadInfo);
            return usingCache;
        }
    }

    @Override
    public DownloadInfo markDownloading(int downloadId, long curBytes) {
        DownloadInfo info = getInfo(downloadId);
        if (info != null) {
            info.updateCurBytes(curBytes, false);
            // Progress never overrides -3, -2, -1, -7 or -4: a paused info (-2) gets its byte
            // count updated but stays -2, while the codes from markPending (1), markStarted (2),
            // updateFileInfo (3) or markRetrying (5) become 4.
            if (!(info.getStatus() == -3
                    || info.getStatus() == -2
                    || info.getStatus() == -1
                    || info.getStatus() == -7
                    || info.getStatus() == -4)) {
                info.setStatus(4);
            }
        }
        return info;
    }

    /**
     * Clears infos and chunk lists under the store's lock, as the other chunk list writers take it,
     * and the infos lock; segment maps are left in place.
     */
    @Override
    public synchronized void clearInfosAndChunks() {
        synchronized (infos) {
            infos.clear();
            chunkLists.clear();
        }
    }
}
