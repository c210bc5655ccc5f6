/*
 * Shares one lazily created cache of bitmaps keyed by integer, which drops its least recently used
 * entry once it is over its size limit.
 */
package app.download.task;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {

    public static volatile BitmapCache instance;
    public LruMap<Integer, Bitmap> cache = null;

    public BitmapCache() {
        // Keeps at most 8 bitmaps, evicting the least recently accessed one.
        cache = new LruMap<Integer, Bitmap>(8, 4);
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                // Rechecked under the lock so that threads racing past the first check create only
                // one instance.
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }

        return instance;
    }

    public static class LruMap<K, V> extends LinkedHashMap<K, V> {
        public final int mMaxSize;

        public LruMap(int maxSize, int capacity) {
            // True selects access order, so reads also refresh an entry's place.
            super(capacity, 0.75f, true);
            mMaxSize = maxSize;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // With a limit of 8, the ninth insert makes the size 9 and evicts the eldest entry.
            return size() > mMaxSize;
        }
    }
}
