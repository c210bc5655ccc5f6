package app.download.manager;

import java.io.Flushable;

/** Holder of a store that TaskFlushRunnable flushes. */
public class FlushTarget {
    /**
     * Public and unset here, so it stays null until some caller assigns it.
     */
    public Flushable store;
}
