package lib.sdk.component.network.core.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.image.cache.FileCache;

import java.io.IOException;

import lib.sdk.component.network.core.base.Response;

/**
 * Stand-in for the ad network library's image load (not served): bytes from the cache, else from
 * the network (then cached), decoded and handed to the listener on the main thread.
 */
public class ImageLoadTask implements Runnable {

    public final NetImageLoader loader;
    public final String url;
    public final NetImageLoader.ImageListener listener;
    public final Bitmap.Config config;
    public final int width;
    public final int height;
    public final ImageView.ScaleType scaleType;

    public ImageLoadTask(NetImageLoader loader, String url, NetImageLoader.ImageListener listener,
                         Bitmap.Config config, int width, int height, ImageView.ScaleType scaleType) {
        this.loader = loader;
        this.url = url;
        this.listener = listener;
        this.config = config;
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        try {
            String key = loader.cache.toCacheKey(url, width, height, scaleType);
            FileCache.Entry entry = loader.cache.getEntry(key);
            final boolean cached = entry != null && entry.data != null;
            byte[] data = cached ? entry.data : fetch();
            if (!cached) {
                loader.cache.saveImage(key, data);
            }
            if (listener.onRawData(data)) {
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (config != null) {
                options.inPreferredConfig = config;
            }
            final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                throw new IOException("Not an image: " + url);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(new NetImageLoader.ImageContainer(url, bitmap), cached);
                    listener.onSuccess(Response.success(bitmap));
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(Response.<Bitmap>error(e));
                }
            });
        }
    }

    private byte[] fetch() throws IOException {
        try (okhttp3.Response response = loader.queue.client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().bytes();
        }
    }

    private void post(Runnable runnable) {
        loader.mainHandler.post(runnable);
    }
}
