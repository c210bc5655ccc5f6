/*
 * Fetches the response headers for a URL and hands them to the callback, reusing an entry from the
 * shared ResponseCacheManager when one is usable. An entry that is still loading, or is fresh and
 * successful, is taken out of the cache. Otherwise a new CachedResponse connects and is stored
 * only on success. The callback gets null on an empty URL or on an exception.
 */
package download.cache;

import sdk.module.core.app.control.DownloadControl;
import app.download.bridge.remote.DownloadDbUtil;
import sdk.module.core.download.impl.network.FetchCallback;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.model.StringPair;

import java.util.List;
import java.util.Map;

public final class FetchTask implements Runnable {

    public final String url;
    public final FetchCallback callback;

    public FetchTask(String url, FetchCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                ((DownloadControl) callback).onResult(null);
            }
            return;
        }

        CachedResponse cached = null;
        try {
            List<StringPair> infos = DownloadDbUtil.buildRequestHeaders(null, null, 0L, 0L); // 设置infos

            ResponseCacheManager manager = ResponseCacheManager.SingletonHolder.INSTANCE;
            boolean shouldCheckCache;
            //检查已经存在的请求，如果符合要求，则直接使用之
            CachedResponse existing;
            synchronized (manager.cache) {
                existing = manager.cache.get(url);
            }
            if (existing != null) {
                // A loading entry is taken without the freshness test because take waits for it to
                // finish and checks freshness then.
                if (existing.loading) {
                    shouldCheckCache = true;
                } else {
                    shouldCheckCache = existing.isFresh() && existing.success;
                }
            } else {
                shouldCheckCache = false;
            }

            if (shouldCheckCache) {
                // take removes the entry from the cache, and a reused response is not put back
                // here, so it serves at most one later fetch.
                cached = manager.take(url, infos);
            }

            if (cached == null) {
                cached = new CachedResponse(url, infos, 0L);
                cached.connect();
                // A failed response still reaches the callback with its headers, but it is not
                // stored.
                if (cached.success) {
                    synchronized (manager.cache) {
                        manager.cache.put(url, cached);
                    }
                }
            }

            // headers is null when no connection was obtained.
            Map<String, String> headers = cached.headers;
            if (callback != null) ((DownloadControl) callback).onResult(headers);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) ((DownloadControl) callback).onResult(null);
        } finally {
            // The connection is closed whether the response was new or reused; the headers already
            // copied stay readable from the cached object.
            if (cached != null) {
                try {
                    cached.disconnect();
                } catch (Throwable e) {
                    // no notice
                }
            }
        }
    }

}
