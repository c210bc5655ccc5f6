/*
 * Fetches the image at source through DownloadEngine, decodes it scaled toward a 44dp edge and
 * puts the bitmap in the cache's map under key. The body is wrapped in a BufferedInputStream and
 * read twice: a bounds-only decode, then, after picking a sample size and rewinding, the real
 * decode. The stream is closed in finally whatever happens.
 */
package app.download.task;

import app.download.bridge.remote.DownloadDbUtil;
import app.download.manager.DownloadEngine;
import sdk.module.core.download.impl.network.DownloadResponse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class ImageLoadTask implements Runnable {

    public final int key;
    public final String source;
    public final BitmapCache cache;

    public ImageLoadTask(BitmapCache cache, String source, int key) {
        this.cache = cache;
        this.source = source;
        this.key = key;
    }

    @Override
    public void run() {
        InputStream stream = null;
        try {
            DownloadResponse connection = DownloadEngine.openConnection(true, 0, source, null);
            if (connection == null) {
                // Without a connection nothing is stored for key.
                return;
            }
            stream = new BufferedInputStream(connection.getInputStream());
            // An unbounded mark keeps the body read so far rewindable, however little of it had
            // arrived, so the bounds pass and the full decode read the same bytes.
            stream.mark(Integer.MAX_VALUE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            // Target edge of 44dp, in pixels
            int size = (int) (44 * DownloadEngine.getContext().getResources().getDisplayMetrics().density + 0.5F);
            int sample;
            if (options.outWidth <= size && options.outHeight <= size) {
                sample = 1;
            } else {
                // The smaller of the two rounded ratios is used. Example at density 2.0: size is
                // 88, and an 800x400 image gives round(9.09)=9 and round(4.55)=5, so sample is 5.
                // BitmapFactory rounds a sample down to a power of two, so 4 is applied.
                float src = size;
                int srcWidth = Math.round(options.outWidth / src);
                int srcHeight = Math.round(options.outHeight / src);
                sample = Math.min(srcWidth, srcHeight);
            }

            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
            // Rewinds to the mark so the second decode starts from the first byte.
            stream.reset();
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            cache.cache.put(key, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DownloadDbUtil.safeClose(stream);
        }
    }
}
