package app.download.manager;

import download.task.store.DownloadTaskHolder;

/**
 * Runnable that hands a task to a delegate.
 */
public class TaskRunnable implements Runnable {

    /**
     * Task information.
     */
    public final DownloadTaskHolder task;

    /**
     * Delegate to dispatch the task.
     */
    public final DownloadDelegate delegate;

    /**
     * Creates a new runnable.
     *
     * @param manager  Download manager (unused).
     * @param delegate Delegate.
     * @param task     Task information.
     */
    public TaskRunnable(DownloadManagerProxy manager, DownloadDelegate delegate,
                        DownloadTaskHolder task) {
        this.delegate = delegate;
        this.task = task;
    }

    @Override
    public void run() {
        // Throws if the delegate passed in was null, since run() does not check it.
        delegate.tryDownload(task);
    }

}
