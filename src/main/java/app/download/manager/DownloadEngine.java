package app.download.manager;

import android.app.Application;
import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.StringPair;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.download.lifecycle.AppStatusManager;
import app.download.service.bridge.AbsDownloadEngine;
import app.download.service.bridge.DefaultDownloadEngine;
import app.download.service.bridge.DownloadInfoStore;
import app.download.service.bridge.DownloadStartService;
import app.download.service.bridge.KeyHasher;
import download.cache.aidl.SqlDownloadCache;
import downloader.aidl.DownloadCallbacks;
import downloader.aidl.ProgressListener;
import sdk.module.core.download.impl.network.DownloadResponse;
import sdk.module.core.download.impl.network.HttpResponse;
import vendor.sdk.core.download.engine.logger.DownloadLogger;

/**
 * Process-wide core of the downloader: context, executors, the task store, the engine, the
 * service contracts, task ids and HTTP connections.
 */
public class DownloadEngine {
    public static volatile boolean initialized;
    public static volatile boolean stopped;
    /** Downloads run in a separate process; this build keeps them in the app's process. */
    public static volatile boolean multiProcess;
    public static volatile Context appContext;
    public static volatile DownloadCallbacks defaultCallbacks;
    public static final List<ProgressListener> statusListeners = new ArrayList<>();
    public static final JSONObject config = new JSONObject();

    private static volatile ExecutorService executor;
    private static volatile ExecutorService dbExecutor;
    private static volatile DownloadDao dao;
    private static volatile AbsDownloadEngine engine;
    private static volatile ServiceContract localService;
    private static final KeyHasher hasher = new KeyHasher();
    private static final DownloadEngine INSTANCE = new DownloadEngine();

    public static synchronized void init(DownloadBuilder builder) {
        if (builder == null) return;
        if (builder.appContext != null) {
            // Cleared first so initContext takes the builder's context even when one is already
            // set.
            appContext = null;
            initContext(builder.appContext);
        }
        if (builder.eventListener != null) {
            // A builder without a listener keeps the previous default callbacks.
            defaultCallbacks = builder.eventListener;
        }
        // Set even when the builder had neither a context nor a listener.
        initialized = true;
    }

    /** Applies a later builder over the current set-up. */
    public static synchronized void reinit(DownloadBuilder builder) {
        init(builder);
    }

    public static synchronized void initContext(Context context) {
        // Set once, and later calls are ignored until init clears it. The application context is
        // kept so no screen is held.
        if (context == null || appContext != null) return;
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext instanceof Application) {
            // Lifecycle tracking starts only when the kept context is the Application.
            AppStatusManager.SingletonHolder.INSTANCE.init((Application) appContext);
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Global settings; per-task JSON is read over these (DownloadTaskSettings). */
    public static JSONObject getConfig() {
        return config;
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (DownloadEngine.class) {
                // Created once on first use, under the class lock.
                if (executor == null) executor = Executors.newCachedThreadPool();
            }
        }
        return executor;
    }

    /** Runs database work in order on one background thread. */
    public static void post(Runnable runnable) {
        // A null runnable is ignored instead of reaching execute, which would throw.
        if (runnable == null) return;
        if (dbExecutor == null) {
            synchronized (DownloadEngine.class) {
                if (dbExecutor == null) dbExecutor = Executors.newSingleThreadExecutor();
            }
        }
        dbExecutor.execute(runnable);
    }

    /** Runs on the executor, or right away on this thread when inBackground is false. */
    public static void submitTask(Runnable runnable, boolean inBackground) {
        if (runnable == null) return;
        if (inBackground) {
            getExecutor().execute(runnable);
        } else {
            // Runs on the calling thread, so anything it throws reaches the caller.
            runnable.run();
        }
    }

    public static DownloadDao getDao() {
        if (dao == null) {
            synchronized (DownloadEngine.class) {
                // Created on first use unless setDao ran earlier. Its constructor starts loading
                // the cache rows.
                if (dao == null) dao = new SqlBackedStore(new SqlDownloadCache());
            }
        }
        return dao;
    }

    /**
     * The task store: records are read from memory, written through to the SQLite cache and
     * loaded from it at start.
     */
    public static class SqlBackedStore extends DownloadInfoStore {
        public final SqlDownloadCache cache;

        public SqlBackedStore(SqlDownloadCache cache) {
            this.cache = cache;
            // With a callback the cache counts as loaded (isEmpty) once its rows are in memory.
            cache.loadAll(infos, chunkLists, () -> { });
        }

        @Override
        public boolean putInfo(DownloadInfo info) {
            // Written to the cache before memory. The return value is the in-memory store's.
            cache.putInfo(info);
            return super.putInfo(info);
        }

        /** Removed on the database thread, after the writes queued before it. */
        @Override
        public boolean removeInfo(int id) {
            // The cache removal is asked before the in-memory one, and its result is not used.
            cache.removeTask(id);
            return super.removeInfo(id);
        }
    }

    public static DownloadDao getDownloadCache() {
        return getDao();
    }

    /** Replaces the task store (e.g. with the SQLite cache) before the engine is first used. */
    public static synchronized void setDao(DownloadDao downloadDao) {
        // Replaces any store already created. A null makes the next getDao create the SQLite one
        // again.
        dao = downloadDao;
    }

    public static AbsDownloadEngine getEngine() {
        if (engine == null) {
            synchronized (DownloadEngine.class) {
                if (engine == null) engine = new DefaultDownloadEngine();
            }
        }
        return engine;
    }

    public static ServiceContract getLocalService() {
        if (localService == null) {
            synchronized (DownloadEngine.class) {
                if (localService == null) localService = new DownloadStartService();
            }
        }
        return localService;
    }

    /** The contract of the other process; in one process it is the local one. */
    public static ServiceContract getRemoteService() {
        return getLocalService();
    }

    public static KeyHasher getHasher() {
        return hasher;
    }

    public static int generateId(String url, String savePath) {
        // The same url and savePath always give the same id.
        return hasher.hashKey(url, savePath);
    }

    public static int getDownloadId(DownloadInfo info) {
        // A null info gives id 0.
        return info == null ? 0 : generateId(info.url, info.savePath);
    }

    public static DownloadEngine getInstance() {
        return INSTANCE;
    }

    /** Reports a named event of a download (logged). */
    public void sendEvent(int downloadId, String event, JSONObject extra) {
        // Only logs. extra is written by its toString and may be null.
        DownloadLogger.i("DownloadEvent", "id=" + downloadId + " " + event + " " + extra);
    }

    /** Opens a GET connection; null when it cannot be opened. */
    public static DownloadResponse openConnection(boolean followRedirects, int timeoutMs, String url, List<StringPair> headers) {
        try {
            // Returns null on any IOException, including a failed connect, so callers must check
            // for it.
            return new UrlResponse(open(url, headers, "GET", followRedirects, timeoutMs));
        } catch (IOException e) {
            DownloadLogger.w("DownloadEngine", "openConnection " + url + ": " + e);
            return null;
        }
    }

    /** Opens a HEAD request, used to read a URL's headers ahead of the download; null when it fails. */
    public static HttpResponse openConnection(String url, List<StringPair> headers, int timeoutMs, boolean followRedirects, Object tag) {
        try {
            return new UrlResponse(open(url, headers, "HEAD", followRedirects, timeoutMs));
        } catch (IOException e) {
            DownloadLogger.w("DownloadEngine", "openConnection " + url + ": " + e);
            return null;
        }
    }

    public static HttpURLConnection open(String url, List<StringPair> headers, String method, boolean followRedirects,
                                         int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setInstanceFollowRedirects(followRedirects);
        // Zero or negative means 30000 ms, used for both connect and read.
        int timeout = timeoutMs > 0 ? timeoutMs : 30000;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (headers != null) {
            for (StringPair header : headers) {
                // Pairs without a name are skipped. A later pair with the same name replaces an
                // earlier one.
                if (header != null && header.first != null) {
                    connection.setRequestProperty(header.first, header.second);
                }
            }
        }
        // Connecting here makes connection errors throw now, before a response is handed out.
        connection.connect();
        return connection;
    }

    /** An HttpURLConnection as the library's response. */
    public static class UrlResponse implements DownloadResponse {
        public final HttpURLConnection connection;

        public UrlResponse(HttpURLConnection connection) {
            this.connection = connection;
        }

        @Override
        public String getHeader(String name) {
            return connection.getHeaderField(name);
        }

        @Override
        public int getStatusCode() {
            try {
                return connection.getResponseCode();
            } catch (IOException e) {
                // Returns -1 when the status cannot be read.
                return -1;
            }
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return connection.getInputStream();
        }

        @Override
        public void release() {
            // Releasing disconnects, so the response must not be read after it.
            disconnect();
        }

        @Override
        public void disconnect() {
            connection.disconnect();
        }
    }
}
