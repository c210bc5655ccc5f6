package download.cache;

/**
 * Settings of the HEAD-prefetch response cache.
 */
public final class CacheConfig {
    /** How long a prefetched response head may be reused. */
    public static final long FRESH_WINDOW_MS = 30_000L;
}
