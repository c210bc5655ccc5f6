package app.download.writer;

/** Reader of one segment: how far it has read. */
public class SegmentReader {
    /**
     * Volatile, so a value written on one thread is seen by readers on other threads.
     */
    public volatile long readOffset;
}
