package download.cache.aidl;

/**
 * Told once the cache has loaded and cleaned its records at start.
 */
public interface CacheLoadCallback {
    void onLoaded();
}
