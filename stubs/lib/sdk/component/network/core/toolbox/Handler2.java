package lib.sdk.component.network.core.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.sdk.component.network.core.base.RequestQueue;
import lib.sdk.component.network.core.base.Response;

/**
 * Stand-in for the ad network library's file loader (not served): one download per URL at a time,
 * every callback attached to it gets the result.
 */
public class Handler2 {

    public final Context context;

    public final RequestQueue requestQueue;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Map<String, PendingRequest> pendingRequests = Collections.synchronizedMap(new HashMap<String, PendingRequest>());

    public Handler2(Context context, RequestQueue requestQueue) {
        this.context = context;
        this.requestQueue = requestQueue;
    }

    public interface Callback {
        /**
         * A file already holding url's content, or null to download it.
         */
        File getCachedFile(String url);

        /**
         * Where to save url's content, or null for the loader's own folder.
         */
        File getTargetFile(String url);

        void onSuccess(File file);

        void onFailed(Throwable error);
    }

    public class PendingRequest {

        public final String url;

        public final String path;

        public final boolean deliverOnMain;

        public FileRequest request;

        private final List<Callback> callbacks = new ArrayList<>();

        public PendingRequest(String url, String path, Callback callback, boolean deliverOnMain) {
            this.url = url;
            this.path = path;
            this.deliverOnMain = deliverOnMain;
            callbacks.add(callback);
        }

        public synchronized void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        void finish(final Response<File> response) {
            pendingRequests.remove(url);
            final List<Callback> targets;
            synchronized (this) {
                targets = new ArrayList<>(callbacks);
            }
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    for (Callback callback : targets) {
                        if (response.isSuccess()) {
                            callback.onSuccess(response.result);
                        } else {
                            callback.onFailed(response.error);
                        }
                    }
                }
            };
            if (deliverOnMain) {
                mainHandler.post(delivery);
            } else {
                delivery.run();
            }
        }
    }
}
