/*
 * Runs one download over a single HTTP GET, resuming from the bytes already present in the temp
 * file. The calling thread writes through MultiSegmentWriter, while read fills buffers from the
 * response body on the engine executor. Both sides share the BufferPool, which pause and cancel
 * close, and which the reader also closes when it finishes. Progress counted in onBytesWritten is
 * reported as status 4. run ends with success, an error or a pause notice, then removes the task
 * from the engine only if the engine's record is still this worker.
 */
package downloader.watchdog;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.f.p;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.StringPair;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import app.download.bridge.remote.DownloadDbUtil;
import app.download.manager.DownloadEngine;
import app.download.manager.TaskStatusNotifier;
import app.download.reader.SyncChunkReader;
import app.download.service.bridge.AbsDownloadEngine;
import app.download.writer.Buffer;
import app.download.writer.BufferPool;
import app.download.writer.FileSink;
import app.download.writer.MultiSegmentWriter;
import app.download.writer.Segment;
import download.task.store.DownloadTaskHolder;

/**
 * The worker of one task: one HTTP connection, read on an executor thread into the buffer pool and
 * written by MultiSegmentWriter into the temp file, which becomes the target file at the end. It
 * moves the task through started (2), connected (3), downloading (4) and success (-3), failure (-1)
 * or pause (-2).
 */
public class DownloadWorker implements Runnable, WriterCallback {
    /**
     * Size of each pool buffer and of each read from the body.
     */
    public static final int BUFFER_SIZE = 8192;
    public final DownloadTaskHolder holder;
    public final CallbackHandler handler;
    public final TaskStatusNotifier starter;
    public final DownloadInfo info;
    public final int id;
    /**
     * Set by pause and cancel from other threads and read on both the writer and reader threads,
     * hence volatile.
     */
    public volatile boolean paused;
    public volatile boolean canceled;
    public volatile boolean running;
    /**
     * Published once run creates them so that stopIo on another thread can reach them; null before
     * the connection is made.
     */
    public volatile BufferPool pool;
    public volatile MultiSegmentWriter writer;
    /**
     * Failure seen by the reader thread, checked by run once writing ends.
     */
    public volatile Throwable readError;

    public DownloadWorker(DownloadTaskHolder holder, CallbackHandler handler) {
        this.holder = holder;
        this.handler = handler;
        this.starter = new TaskStatusNotifier(holder, handler);
        this.info = holder.downloadInfo;
        // The record's hash id, used as the key in the engine's running map and in the dao lookup.
        this.id = info.getHashId();
        // Counts as downloading from the moment it is handed to the executor.
        this.running = true;
    }

    public void pause() {
        paused = true;
        // If the writer does not exist yet, this only sets the flag; run applies it once the
        // writer and pool are built.
        stopIo();
    }

    public void cancel() {
        canceled = true;
        stopIo();
    }

    /**
     * Copies the flags to the writer and closes the shared pool. Reading each field into a local
     * keeps a later change to the field from affecting the check and the use.
     */
    private void stopIo() {
        MultiSegmentWriter currentWriter = writer;
        if (currentWriter != null) {
            currentWriter.paused = paused;
            currentWriter.canceled = canceled;
        }
        BufferPool currentPool = pool;
        if (currentPool != null) currentPool.close();
    }

    public boolean isRunning() {
        return running;
    }

    /** Called by the writer with the bytes written since its last call; asks for no extra sync. */
    public boolean onBytesWritten(int bytes) {
        // Adds the new bytes to the record's count, e.g. 8192 more on top of 16384 gives 24576.
        info.updateCurBytes(info.getCurBytes() + bytes, false);
        AbsDownloadEngine engine = DownloadEngine.getEngine();
        // A task that left the running map (cleared or canceled) stops here.
        if (engine.runningTasks.get(id) != holder) {
            cancel();
            return false;
        }
        if (!paused && !canceled) {
            // Status 4 is sent only while the task is neither paused nor canceled, so no progress
            // is posted after a stop.
            starter.notifyStatus(4, null, true);
        }
        return false;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // A task added again, as after a restart, goes on from the record its store keeps.
            DownloadInfo stored = DownloadEngine.getDao().getInfo(id);
            if (stored != null && stored != info) info.updateFrom(stored, false);
            starter.notifyStatus(2, null, true);
            File temp = new File(info.getSaveDir(), info.getTempFileName());
            // The resume point is the smaller of the temp file's length and the recorded byte
            // count. A 5000-byte file with 4096 recorded resumes at 4096; a missing file restarts
            // at 0.
            long offset = temp.exists() ? Math.min(temp.length(), info.getCurBytes()) : 0L;
            List<StringPair> headers = DownloadDbUtil.buildRequestHeaders(new ArrayList<StringPair>(), null, offset, 0L);
            try {
                connection = DownloadEngine.open(info.url, headers, "GET", true, 0);
            } catch (Throwable t) {
                // A connection failure is passed to throwAsBaseException with the label connect.
                DownloadDbUtil.throwAsBaseException(t, "connect");
            }
            int code = connection.getResponseCode();
            // Any 4xx or 5xx reply fails the task with code 1004.
            if (code >= 400) {
                throw new BaseException(1004, "http response code " + code);
            }
            // Only a 206 reply continues from offset; any other success code restarts writing at
            // byte 0.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0L;
            }
            long length = connection.getContentLength();
            // Example: offset 4096 and Content-Length 10000 give total 14096. An unknown length of
            // -1 leaves total at -1, which skips the size check at the end.
            long total = length >= 0 ? offset + length : -1L;
            info.totalBytes = total;
            info.eTag = connection.getHeaderField("ETag");
            info.updateCurBytes(offset, true);
            starter.notifyStatus(3, null, true);

            final BufferPool bufferPool = new BufferPool(64, BUFFER_SIZE);
            pool = bufferPool;
            // The segment spans byte 0 to total-1, or is open-ended with -1 when the size is
            // unknown, and writing starts at offset.
            final Segment segment = new Segment(0L, total > 0 ? total - 1 : -1L);
            segment.currentOffset.set(offset);
            final FileSink sink = new FileSink(info, bufferPool, segment);
            MultiSegmentWriter segmentWriter = new MultiSegmentWriter(info, this, bufferPool);
            segmentWriter.pendingSegments.add(sink);
            writer = segmentWriter;
            // A pause or cancel that arrived before the pool and writer were set has only set the
            // flags; this applies it now.
            if (paused || canceled) stopIo();
            final InputStream body = connection.getInputStream();
            // Reading runs on the executor, leaving this thread free to drain the pool in
            // loopAndWrite.
            DownloadEngine.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    read(new SyncChunkReader(body, BUFFER_SIZE), bufferPool, sink);
                }
            });
            try {
                segmentWriter.loopAndWrite(bufferPool);
            } catch (Throwable t) {
                // The writer ends with the pool's closed signal once the reader is done.
                if (!(t instanceof p)) throw t;
            }
            // A stop ends with neither error nor success; only a pause is reported.
            if (paused || canceled) {
                if (paused) starter.notifyPause();
                return;
            }
            if (readError != null) {
                DownloadDbUtil.throwAsBaseException(readError, "read");
            }
            // Catches a body that ended early: with 14096 bytes expected and 12000 written, the
            // task fails with 1027.
            if (total >= 0 && info.getCurBytes() != total) {
                throw new BaseException(1027, "downloaded " + info.getCurBytes() + " of " + total + " bytes");
            }
            File target = new File(info.savePath, info.name);
            // When temp and target are the same path, nothing is renamed. Otherwise an existing
            // target is deleted first, because File.renameTo is not guaranteed to overwrite it.
            if (!temp.getAbsolutePath().equals(target.getAbsolutePath())) {
                if (target.exists()) target.delete();
                if (!temp.renameTo(target)) {
                    throw new BaseException(1038, "rename " + temp + " to " + target + " failed");
                }
            }
            // Success is reported only once the file is in place.
            starter.notifyStatus(-3, null, true);
        } catch (Throwable t) {
            // While paused or canceled, any exception is treated as part of the stop and is not
            // reported as an error.
            if (paused || canceled) {
                if (paused) starter.notifyPause();
                return;
            }
            // Failures that are not BaseException become code 1000, with a message built by
            // getErrorMsg.
            BaseException e = t instanceof BaseException ? (BaseException) t
                    : new BaseException(1000, DownloadDbUtil.getErrorMsg(t, "download"));
            starter.notifyError(e);
        } finally {
            // Runs on every path, including pauses and early returns.
            running = false;
            if (connection != null) connection.disconnect();
            AbsDownloadEngine engine = DownloadEngine.getEngine();
            // The engine's record is removed only if it still points at this worker, so a newer
            // worker for the same id is left alone.
            if (engine.getTaskRecord(id) == this) engine.removeTask(id);
        }
    }

    /** Reader side: body bytes go into pool buffers bound for the file sink; the end is a -1 buffer. */
    public void read(SyncChunkReader source, BufferPool bufferPool, FileSink sink) {
        try {
            while (true) {
                Buffer chunk = source.next();
                Buffer buffer = bufferPool.obtain();
                // A negative chunk size ends the body: a buffer of size -1 bound to the sink is
                // queued and the loop stops.
                if (chunk.size < 0) {
                    buffer.size = -1;
                    buffer.sink = sink;
                    bufferPool.write(buffer);
                    break;
                }
                // Pool buffers and reader chunks are both BUFFER_SIZE, so a chunk always fits in
                // the buffer it is copied into.
                System.arraycopy(chunk.data, 0, buffer.data, 0, chunk.size);
                buffer.size = chunk.size;
                sink.teeSink.write(buffer);
            }
        } catch (Throwable t) {
            // Exceptions of type p are not stored and so do not fail the task; any other reader
            // error is picked up by run.
            if (!(t instanceof p)) readError = t;
        } finally {
            // The source and pool are closed on every exit, including failure.
            source.close();
            bufferPool.close();
        }
    }
}
