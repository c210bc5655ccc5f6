package lib.sdk.component.network.core.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.image.cache.FileCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.sdk.component.network.core.base.RequestQueue;
import lib.sdk.component.network.core.base.Response;

/**
 * Stand-in for the ad network library's image loader (not served): ImageLoadTasks run on its
 * executor, fetch through the queue's client and keep the bytes in the FileCache.
 */
public class NetImageLoader {

    public final RequestQueue queue;

    public final FileCache cache;

    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetImageLoader(RequestQueue queue, FileCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /**
     * Called on the main thread.
     */
    public interface ImageListener {
        void onStart();

        void onCancel();

        void onResponse(ImageContainer container, boolean immediate);

        void onSuccess(Response<Bitmap> response);

        void onError(Response<Bitmap> response);

        /**
         * Sees the loaded bytes first; true means it used them and no bitmap is decoded.
         */
        boolean onRawData(byte[] data);
    }

    public static class ImageContainer {

        public final String url;

        public final Bitmap bitmap;

        public ImageContainer(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }
    }
}
