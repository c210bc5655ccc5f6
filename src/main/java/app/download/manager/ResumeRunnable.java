package app.download.manager;

/**
 * Runnable that loads the task's chunks and then moves it to status 1 through the notifier.
 */
public class ResumeRunnable implements Runnable {
    public final TaskStatusNotifier notifier;
    public ResumeRunnable(TaskStatusNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        // Chunks are loaded before the status change so the task sees them.
        notifier.dao.getChunks(notifier.info.getHashId());
        notifier.notifyStatus(1, null, true);
    }
}
