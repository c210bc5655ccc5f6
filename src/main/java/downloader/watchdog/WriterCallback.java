package downloader.watchdog;

/**
 * Callback a MultiSegmentWriter is given (the worker of its download); declares no methods.
 */
public interface WriterCallback {
}
