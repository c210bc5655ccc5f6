/*
 * Lazily creates two process-wide DownloadDelegate singletons, one for each flag value, with
 * double-checked locking on the ImplFactory class monitor.
 */
package app.download.service.bridge;

import app.download.manager.DownloadDelegate;

public class ImplFactory {
    /**
     * Volatile lets the unlocked null check see a fully built instance that another thread
     * published; both fields share one class lock.
     */
    public static volatile DownloadDelegate sMainInstance;
    public static volatile DownloadDelegate sAltInstance;

    public static DownloadDelegate getInstance(boolean useAltInstance) {
        if (useAltInstance) {
            if (sAltInstance == null) {
                synchronized (ImplFactory.class) {
                    if (sAltInstance == null) {
                        sAltInstance = new IndependentProcessDownloaderClient();
                    }
                }
            }
            return sAltInstance;
        }
        if (sMainInstance == null) {
            synchronized (ImplFactory.class) {
                if (sMainInstance == null) {
                    sMainInstance = new ServiceDownloadHandler(false);
                }
            }
        }
        return sMainInstance;
    }
}
