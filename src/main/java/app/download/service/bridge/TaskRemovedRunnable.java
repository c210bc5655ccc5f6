package app.download.service.bridge;

/** Takes a task out of the engine: its worker stops and its running entry goes. */
public class TaskRemovedRunnable implements Runnable {
    public final AbsDownloadEngine engine;
    public final int id;

    public TaskRemovedRunnable(AbsDownloadEngine engine, int id) {
        this.engine = engine;
        this.id = id;
    }

    @Override
    public void run() {
        // The worker goes first, and then the status -4 matches what NotifyRunnable reports for a
        // cancel.
        engine.removeTask(id);
        engine.updateTaskStatus(id, -4);
    }
}
