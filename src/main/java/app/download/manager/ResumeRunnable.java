package app.download.manager;

/**
 * Runnable that loads the task's chunks and then starts it through the starter.
 */
public class ResumeRunnable implements Runnable {
    public final DownloadTaskStarter starter;
    public ResumeRunnable(DownloadTaskStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        // Chunks are loaded before start so the started task sees them.
        starter.delegate.getChunks(starter.info.getHashId());
        starter.start(1, null, true);
    }
}
