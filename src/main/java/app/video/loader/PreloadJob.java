package app.video.loader;

/**
 * A running video preload; the preloader stops once cancelled is set.
 */
public class PreloadJob {

    /**
     * Volatile so a cancel set on one thread is seen by the thread running the preload.
     */
    public volatile boolean cancelled;
}
