/*
 * Decouples stream reading from consumption by running a reader task on DownloadEngine's executor
 * that fills buffers and queues them for the consumer. Buffers travel in a loop: the reader takes
 * them from its free list, fills them and appends them to the read list under readLock, the
 * consumer drains that list through next and hands buffers back through recycle into the pending
 * list under freeLock, and the reader takes the whole pending chain when its free list runs dry.
 * Only maxBuffers buffers are ever allocated, so a slow consumer makes the reader block. End of
 * stream is signalled by a buffer whose size is -1, and close wakes and cancels the reader.
 */
package app.download.reader;

import app.download.manager.DownloadEngine;
import app.download.writer.Buffer;
import app.download.bridge.remote.DownloadDbUtil;

import android.os.Process;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.f.p;

import java.io.InputStream;
import java.util.concurrent.Future;

/**
 * Reads the stream on a background thread into a bounded pool of buffers.
 */
public class AsyncChunkReader implements ChunkSource {
    public final Object freeLock = new Object();
    public final Object readLock = new Object();
    public final int maxBuffers;
    public final int bufferSize;
    public final InputStream stream;
    /**
     * Cleared by close after cancelling, so a second close skips the cancel.
     */
    public volatile Future future;
    /**
     * Counts buffers created so far; never exceeds maxBuffers.
     */
    public int allocatedCount;
    // buffers owned by the reader thread
    public Buffer freeHead;
    // filled buffers already taken over by the consumer
    public Buffer freeTail;
    // buffers handed back by the consumer
    public Buffer pendingHead;
    public Buffer pendingTail;
    // filled buffers waiting for the consumer
    public Buffer readHead;
    public Buffer readTail;
    public volatile boolean finished;
    public volatile boolean closed;
    public volatile Throwable error;

    public final Runnable readerTask = new Runnable() {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                Buffer buffer;
                for (; ; ) {
                    // Blocks here when all buffers are in use until the consumer recycles one, or
                    // throws when the reader is closed.
                    buffer = obtainBuffer(AsyncChunkReader.this);
                    // At end of stream read returns -1; that buffer is still queued so the
                    // consumer sees size -1 as the end marker.
                    buffer.size = stream.read(buffer.data);
                    synchronized (readLock) {
                        if (readTail == null) {
                            readHead = readTail = buffer;
                            // Notify only on an empty-to-non-empty change, because the consumer
                            // waits only while the list is empty.
                            readLock.notify();
                        } else {
                            readTail.next = buffer;
                            readTail = buffer;
                        }
                    }
                    if (buffer.size == -1) {
                        break;
                    }
                }
            } catch (Throwable e) {
                error = e;
                e.printStackTrace();
            } finally {
                // Setting finished and notifying under readLock wakes a consumer waiting in next
                // even when the loop ends by an exception, and the stream is closed here on every
                // exit path.
                synchronized (readLock) {
                    finished = true;
                    readLock.notify();
                }
                DownloadDbUtil.safeClose(stream);
            }
        }
    };

    public AsyncChunkReader(InputStream stream, int bufferSize, int maxBuffers) {
        this.stream = stream;
        this.bufferSize = bufferSize;
        // Clamps the pool size to 1..64; 0 becomes 1 and 100 becomes 64. Reading starts as soon as
        // the task is submitted below.
        if (maxBuffers < 1) {
            maxBuffers = 1;
        } else if (maxBuffers > 64) {
            maxBuffers = 64;
        }
        this.maxBuffers = maxBuffers;
        future = DownloadEngine.getExecutor().submit(readerTask);
    }

    public static Buffer obtainBuffer(AsyncChunkReader reader) throws p, InterruptedException {
        // freeHead is touched only by the reader thread, so this fast path takes a buffer without
        // locking.
        Buffer buffer = reader.freeHead;
        if (buffer != null) {
            if (reader.closed) {
                throw new p("");
            }
            reader.freeHead = buffer.next;
            buffer.next = null;
            return buffer;
        }
        synchronized (reader.freeLock) {
            if (reader.closed) {
                throw new p("");
            }
            buffer = reader.pendingHead;
            // With nothing handed back, a new buffer is made while under the cap; with maxBuffers
            // 2, the third call waits for a recycle.
            if (buffer == null && reader.allocatedCount < reader.maxBuffers) {
                reader.allocatedCount++;
                buffer = new Buffer(reader.bufferSize);
            } else {
                while (buffer == null) {
                    reader.freeLock.wait();
                    if (reader.closed) {
                        throw new p("");
                    }
                    buffer = reader.pendingHead;
                }
                // Takes the whole pending chain at once: the first buffer is returned and the rest
                // becomes the reader's free list, so later calls need no lock until it empties.
                reader.freeHead = buffer.next;
                reader.pendingHead = reader.pendingTail = null;
                buffer.next = null;
            }
        }
        return buffer;
    }

    @Override
    public void recycle(Buffer buffer) {
        synchronized (freeLock) {
            if (pendingTail == null) {
                pendingHead = pendingTail = buffer;
                // The reader waits only while the pending list is empty, so one notify on that
                // change suffices.
                freeLock.notify();
            } else {
                pendingTail.next = buffer;
                pendingTail = buffer;
            }
        }
    }

    @Override
    public Buffer next() {
        try {
            Buffer buffer;
            // freeTail is used only by the consumer, so buffers already taken from the read list
            // are returned without locking.
            if ((buffer = freeTail) == null) {
                synchronized (readLock) {
                    if ((buffer = readHead) == null) {
                        do {
                            // finished is checked only when nothing is queued, so buffers read
                            // before the end, including the -1 marker, are still delivered. An
                            // error of type p comes from close and maps to code 1068; no error
                            // maps to 1069.
                            if (finished) {
                                Throwable throwable = error;
                                if (throwable == null) {
                                    throw new BaseException(1069, "async reader terminated!");
                                } else if (throwable instanceof p) {
                                    throw new BaseException(1068, "async reader closed!");
                                }
                                DownloadDbUtil.throwAsBaseException(throwable, "async_read");
                                throw null;
                            }
                            readLock.wait();
                        } while ((buffer = readHead) == null);
                    }
                    // Takes the whole read chain: the first buffer is returned and the rest are
                    // served from freeTail by later calls.
                    freeTail = buffer.next;
                    readHead = readTail = null;
                    buffer.next = null;
                }
            } else {
                freeTail = buffer.next;
                buffer.next = null;
            }
            return buffer;
        } catch (Throwable thrown) {
            // Rethrows BaseException and InterruptedException unchanged, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() {
        synchronized (freeLock) {
            // Setting closed under freeLock and notifying wakes a reader blocked in obtainBuffer,
            // which then throws p and ends the task.
            closed = true;
            freeLock.notify();
        }
        Future future = this.future;
        if (future != null) {
            try {
                future.cancel(true);
            } catch (Throwable ignore) {
            }
            this.future = null;
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
