package app.download.service.bridge;

/** Clears a task's download data (and its target file when deleteFile is set). */
public class ClearTaskDataRunnable implements Runnable {
    public final AbsDownloadEngine engine;
    public final int id;
    public final boolean deleteFile;

    public ClearTaskDataRunnable(AbsDownloadEngine engine, int id, boolean deleteFile) {
        this.engine = engine;
        this.id = id;
        this.deleteFile = deleteFile;
    }

    @Override
    public void run() {
        // The id and deleteFile are fixed at construction. The work runs on whichever thread calls
        // run.
        engine.clearDownloadData(id, deleteFile);
    }
}
