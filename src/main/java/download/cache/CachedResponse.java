/*
 * Wraps one HTTP connection so that its status and a fixed set of download headers can be kept and
 * shared after the connection closes. connect opens the request through DownloadEngine, copies the
 * listed headers into a map, and records status, time and success under lock. Callers that find
 * loading set wait on that same lock. Once connect has run, getHeader answers from the copied map,
 * so it keeps working after disconnect has released the delegate.
 */
package download.cache;

import app.download.manager.DownloadEngine;
import sdk.module.core.download.impl.network.HttpResponse;

import com.ss.android.socialbase.downloader.model.StringPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedResponse implements HttpResponse {

    /**
     * Only these six header names are copied; once the map exists, getHeader returns null for any
     * other name.
     */
    public static final ArrayList<String> CACHED_HEADERS = new ArrayList<>(6);

    public HttpResponse delegate;
    public Map<String, String> headers = null;
    public int statusCode;
    public final String url;
    public final Object lock = new Object();
    public long timestamp;
    public List<StringPair> infos;
    public boolean loading;
    public boolean success;

    static {
        CACHED_HEADERS.add("Content-Length");
        CACHED_HEADERS.add("Content-Range");
        CACHED_HEADERS.add("Transfer-Encoding");
        CACHED_HEADERS.add("Accept-Ranges");
        CACHED_HEADERS.add("Etag");
        CACHED_HEADERS.add("Content-Disposition");
    }

    public CachedResponse(String url, List<StringPair> infos, long timestamp) {
        this.url = url;
        this.infos = infos;
    }

    public void connect() {
        // 避免重复连接
        if (this.headers != null) return;

        try {
            // loading is raised before the blocking open so that other threads can see a request
            // is in flight and wait instead of opening their own.
            this.loading = true;
            this.delegate = DownloadEngine.openConnection(url, infos, 0, false, null);

        } finally {
            // This runs even when openConnection throws, so loading is cleared and waiters are
            // woken while the exception still leaves connect. With a null delegate, headers stay
            // null and success stays false.
            synchronized (lock) {
                if (this.delegate != null) {
                    this.headers = new HashMap<>();
                    copyHeaders(this.delegate, this.headers);
                    this.statusCode = this.delegate.getStatusCode();
                    this.timestamp = System.currentTimeMillis();
                    // Only 2xx counts as success: 206 passes, while 304 and 404 do not.
                    this.success = this.statusCode >= 200 && this.statusCode < 300;
                }
                this.loading = false;
                this.lock.notifyAll();
            }
        }
    }

    public final void copyHeaders(HttpResponse src, Map<String, String> dst) {
        if (src == null) return;
        for (String key : CACHED_HEADERS) {
            // Each key is stored even when the source lacks it, so the map holds all six keys,
            // some possibly with null values.
            dst.put(key, src.getHeader(key));
        }
    }

    public boolean isFresh() {
        // timestamp is set only by a connect that got a delegate. Before that it is 0, so the age
        // is measured from the epoch.
        return System.currentTimeMillis() - this.timestamp < CacheConfig.FRESH_WINDOW_MS;
    }

    @Override
    public String getHeader(String name) {
        if (headers != null) {
            return headers.get(name);
        } else if (delegate != null) {
            return delegate.getHeader(name);
        }
        return null;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void disconnect() {
        if (delegate != null) delegate.disconnect();
    }

}
