package app.download.manager;

/**
 * Runnable that flushes the target's store, ignoring any error.
 */
public class TaskFlushRunnable implements Runnable {

    /**
     * Target owner.
     */
    public final FlushTarget target;

    /**
     * Creates a flush runnable.
     *
     * @param target Owner.
     */
    public TaskFlushRunnable(FlushTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Any Throwable from flush, including a null target or store, is swallowed.
        try {
            target.store.flush();
        } catch (Throwable ignored) {
            // no-op
        }
    }
}
