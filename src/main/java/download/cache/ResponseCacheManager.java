/*
 * Holds the process-wide map of CachedResponse objects by URL, guarded by synchronizing on the map
 * itself. take hands an entry to one caller by removing it, and waits for it if a connect is still
 * running. It returns the entry only when the request headers match and the entry is fresh and
 * successful.
 */
package download.cache;

import app.download.bridge.remote.DownloadDbUtil;

import com.ss.android.socialbase.downloader.model.StringPair;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResponseCacheManager {

    public final Map<String, CachedResponse> cache;

    public final Map<String, EmptyResponse> failed = new LinkedHashMap<String, EmptyResponse>(3);

    private ResponseCacheManager() {
        this.cache = new HashMap<>();
    }

    public CachedResponse take(String url, List<StringPair> infos) {
        CachedResponse cached;
        synchronized (this.cache) {
            // Removing under the lock means two concurrent takers of one URL cannot both get the
            // same entry.
            cached = this.cache.remove(url);
        }
        if (cached != null) {
            // 如果是同一个实体，并且符合要求，则再使用
            if (DownloadDbUtil.isSameHeaders(cached.infos, infos)) {
                try {
                    synchronized (cached.lock) {
                        // Waits on the lock that connect notifies after clearing loading. If
                        // connect has already finished, headers or loading show it and no wait
                        // happens.
                        if (cached.loading && cached.headers == null) {
                            cached.lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the entry is then judged by its
                    // current state.
                    e.printStackTrace();
                }
                if (cached.isFresh() && cached.success) {
                    return cached;
                }
            }
            // Entries that do not match or are stale are closed and dropped, because they were
            // already removed from the cache.
            try {
                cached.disconnect();
            } catch (Throwable e) {
                // no notice
            }
        }
        return null;
    }

    /**
     * Holder class, so INSTANCE is built on the first access to SingletonHolder.
     */
    public static final class SingletonHolder {
        public static final ResponseCacheManager INSTANCE = new ResponseCacheManager();
    }
}
