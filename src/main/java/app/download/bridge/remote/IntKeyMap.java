/*
 * An LRU map built on LinkedHashMap's access order: a get or put moves the key to the end. After
 * each insert, the least recently used entry is dropped once the size exceeds maxSize.
 */
package app.download.bridge.remote;

import java.util.LinkedHashMap;
import java.util.Map;

/** Access-ordered map that drops its eldest entry beyond maxSize. */
public class IntKeyMap<K, V> extends LinkedHashMap<K, V> {
    public final int maxSize;

    public IntKeyMap() {
        // With this limit, eviction never happens in practice.
        this(16, Integer.MAX_VALUE);
    }

    public IntKeyMap(int initialCapacity, int maxSize) {
        super(initialCapacity, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
