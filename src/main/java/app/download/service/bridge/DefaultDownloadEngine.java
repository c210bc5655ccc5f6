/*
 * Runs tasks in this process. startTask wraps the holder in a DownloadWorker, records it under its
 * id in workers and hands it to the shared executor. The workers map is the engine's record of
 * which tasks it holds. Every read or write of that map happens inside synchronized (workers), so
 * callers on different threads see one consistent map.
 */
package app.download.service.bridge;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.download.manager.DownloadEngine;
import download.task.store.DownloadTaskHolder;
import downloader.watchdog.DownloadWorker;

/** The engine of this process: one worker (DownloadWorker) per running task on the engine's executor. */
public class DefaultDownloadEngine extends AbsDownloadEngine {
    /**
     * Keyed by the worker's own id (record.id), so a second start under the same id replaces the
     * earlier entry.
     */
    public final SparseArray<DownloadWorker> workers = new SparseArray<>();

    @Override
    public List<Integer> getTaskIds() {
        List<Integer> ids = new ArrayList<>();
        synchronized (workers) {
            // The keys are copied while the lock is held, so the returned list stays valid after
            // workers changes.
            for (int i = 0; i < workers.size(); i++) ids.add(workers.keyAt(i));
        }
        return ids;
    }

    /** Restarts the task after the given delay in milliseconds. */
    @Override
    public void scheduleAlarm(final int id, long interval) {
        // A negative interval is clamped to 0, so a delay of -500 restarts the task on the
        // handler's next turn.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restart(id);
            }
        }, Math.max(0L, interval));
    }

    @Override
    public boolean isDownloading(int id) {
        DownloadWorker worker = getTaskRecord(id);
        return worker != null && worker.isRunning();
    }

    @Override
    public DownloadWorker getTaskRecord(int id) {
        synchronized (workers) {
            return workers.get(id);
        }
    }

    /** Drops the task's worker; a worker still running is paused. */
    @Override
    public void removeTask(int id) {
        DownloadWorker worker;
        synchronized (workers) {
            // The lookup and the removal share one locked block. pause runs after the lock is
            // released, so the lock is not held while the worker stops.
            worker = workers.get(id);
            workers.remove(id);
        }
        if (worker != null && worker.isRunning()) {
            worker.pause();
        }
    }

    @Override
    public void startTask(int id, DownloadTaskHolder holder) {
        DownloadWorker worker = new DownloadWorker(holder, handler);
        // The worker is recorded before execute, so isDownloading and getTaskRecord find it even
        // before it starts running.
        saveTaskRecord(worker);
        DownloadEngine.getExecutor().execute(worker);
    }

    @Override
    public void saveTaskRecord(DownloadWorker record) {
        synchronized (workers) {
            workers.put(record.id, record);
        }
    }
}
