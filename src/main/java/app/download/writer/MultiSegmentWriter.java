/*
 * Drains a queue of buffers, writes each one to the file sink it names, and periodically flushes,
 * fsyncs and records segment progress in the download store. loopAndWrite is the driver: it reads
 * buffers, writes them, and recycles them to the pool. After each 64 KiB of writes it reports
 * progress to the worker, and maybeSync decides whether syncToDisk runs. syncToDisk merges each
 * pending sink's segment into the stored segment map, which is keyed by start offset. It also
 * closes and drops the sinks that addWritten has marked finished. The two sink lists are guarded
 * by this object's monitor, and the volatile flags let other threads stop the loop.
 */
package app.download.writer;

import app.download.manager.DownloadDao;
import app.download.manager.DownloadEngine;
import app.download.lifecycle.AppStatusManager;
import vendor.sdk.core.download.engine.logger.DownloadLogger;
import downloader.task.DownloadTaskSettings;
import downloader.watchdog.WriterCallback;
import downloader.watchdog.DownloadWorker;
import app.download.bridge.remote.DownloadDbUtil;
import sdk.vendor.common.download.core.config.WriterConfig;
import app.download.core.base.common.AndroidVersion;
import sdk.download.core.base.helper.DownloadHelper;

import android.os.SystemClock;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.c;
import com.ss.android.socialbase.downloader.exception.e;
import com.ss.android.socialbase.downloader.f.p;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

 public class MultiSegmentWriter {

     public final WriterCallback callback;
     public final BufferPool segmentQueue;
     public final DownloadTaskSettings settings;
     public final DownloadInfo taskInfo;
     public final DownloadDao segmentStore;
     public final AppStatusManager appStatusManager;
     public final long fgIntervalMs;
     public final long bgIntervalMs;
     public final boolean syncByInterval;
     public final boolean monitorRw;
     /**
      * Sinks still open for writing; syncToDisk flushes and fsyncs each of them, and the finally
      * block of loopAndWrite closes them.
      */
     public final List<FileSink> pendingSegments = new LinkedList<>();
     /**
      * Sinks whose last buffer has arrived; the next syncToDisk closes them and removes them from
      * pendingSegments, then empties this list.
      */
     public final List<FileSink> writtenSegments = new ArrayList<>();
     /**
      * Only checked after a buffer is written: when set, a canceled or paused writer returns,
      * otherwise the flag is just cleared.
      */
     public volatile boolean needFlush = false;
     public volatile boolean canceled = false;
     public volatile boolean paused = false;
     public BaseException lastError;
     /**
      * Current byte count at the last successful sync; the byte-based strategy measures new data
      * against it.
      */
     public volatile long lastSyncBytes = 0L;
     public volatile long lastSyncTime = 0L;
     public long syncCostNanos;

     /**
      * Reads per-task settings once. With sync_strategy 1, foreground and background intervals
      * default to 5000 and 1000 ms and are floored at 500, so a configured 200 becomes 500. Any
      * other strategy zeroes both intervals and syncs by bytes instead.
      */
     public MultiSegmentWriter(DownloadInfo info, WriterCallback callback, BufferPool pool) {
         taskInfo = info;
         segmentStore = DownloadEngine.getDao();
         this.callback = callback;
         segmentQueue = pool;
         appStatusManager = AppStatusManager.SingletonHolder.INSTANCE;
         settings = DownloadTaskSettings.getForId(info.getHashId());
         syncByInterval = settings.getInt("sync_strategy", 0) == 1;
         if (syncByInterval) {
             long fgMs = settings.getInt("sync_interval_ms_fg", 5_000);
             long bgMs = settings.getInt("sync_interval_ms_bg", 1000);
             fgIntervalMs = Math.max(fgMs, 500);
             bgIntervalMs = Math.max(bgMs, 500);
         } else {
             fgIntervalMs = 0;
             bgIntervalMs = 0;
         }
         monitorRw = settings.getInt("monitor_rw", 0) == 1;
     }

     /**
      * In interval mode, syncs once the time since the last sync exceeds the interval for the
      * app's current foreground state; syncNow is ignored there. In byte mode, syncs when forced,
      * or when more than 65536 bytes and more than 500 ms have passed. For example, 70000 new
      * bytes after 600 ms triggers a sync, while 70000 bytes after 400 ms does not.
      */
     public final void maybeSync(long nowMs, boolean syncNow) throws IOException {
         long msSinceSync = nowMs - lastSyncTime;
         if (syncByInterval) {
             if (msSinceSync > (appStatusManager.isAppInForeground() ? fgIntervalMs : bgIntervalMs)) {
                 syncToDisk();
                 lastSyncTime = nowMs;
             }
         } else {
             long bytesSinceSync = taskInfo.getCurBytes() - lastSyncBytes;
             if (syncNow || (bytesSinceSync > 65536 && msSinceSync > 500)) {
                 syncToDisk();
                 lastSyncTime = nowMs;
             }
         }
     }

     /**
      * Loops until an exception is raised or a stop flag is seen, so it never returns from the
      * loop by itself. When canceled or paused, a non-p error is swallowed, and the method returns
      * normally after cleanup.
      */
     public void loopAndWrite(BufferPool queue) {
         try {
             if (canceled || paused) {
                 return;
             }
             // Refreshes the shared network flag once per call; the Wi-Fi checks inside the loop
             // use this value.
             WriterConfig.isWifi = DownloadDbUtil.isWifi(DownloadEngine.getContext());
             lastError = null;
             final DownloadInfo info = taskInfo;
             final WriterCallback callback = this.callback;
             final BufferPool pool = segmentQueue;
             final long startBytes = info.getCurBytes();
             final long startNanos = System.nanoTime();
             final boolean monitor = monitorRw;
             long readCost = 0;
             long writeCost = 0;
             int pendingBytes = 0;
             try {
                 if (info.startNanoTime == 0L) {
                     info.startNanoTime = System.nanoTime();
                 }
                 // Starts at 0, so the first time 64 KiB build up the 100 ms gate is passed unless
                 // uptime is under 100 ms.
                 long lastSyncMs = 0;
                 while (true) {
                     long readStart = 0;
                     if (monitor) {
                         readStart = System.nanoTime();
                     }
                     Buffer buffer = queue.readBuffer();
                     if (monitor) {
                         readCost += (System.nanoTime() - readStart);
                     }
                     int writeSize = buffer.size;
                     // a size of -1 marks a sink that receives no more data
                     if (writeSize == -1) {
                         // The end marker buffer carries no data, but it still goes back to the
                         // pool so that it can be reused.
                         addWritten(buffer.sink);
                         pool.recycle(buffer);
                         continue;
                     }
                     if (monitor) {
                         readStart = System.nanoTime();
                     }
                     buffer.sink.write(buffer);
                     if (monitor) {
                         writeCost += (System.nanoTime() - readStart);
                     }
                     pool.recycle(buffer);
                     if (needFlush) {
                         if (canceled || paused) {
                             return;
                         }
                         needFlush = false;
                     }
                     // Progress callbacks and sync checks run only after at least 0x10000 (65536)
                     // bytes have been written since the last report, and at most once per 100 ms.
                     if ((pendingBytes += writeSize) < 0x10000) {
                         continue;
                     }
                     long uptime = SystemClock.uptimeMillis();
                     if ((uptime - lastSyncMs) > 100) {
                         // The worker's return value can force a sync in byte mode.
                         boolean syncNow = ((DownloadWorker) callback).onBytesWritten(pendingBytes);
                         pendingBytes = 0;
                         maybeSync(uptime, syncNow);
                         // Without Wi-Fi, a task limited to Wi-Fi throws c. A task resumed on
                         // Wi-Fi that is set to pause off Wi-Fi throws e.
                         if (!WriterConfig.isWifi) {
                             if (info.onlyWifi) {
                                 throw new c();
                             } else if (info.resumedOnWifi && info.onlyWifiPause) {
                                 throw new e();
                             }
                         }
                         lastSyncMs = uptime;
                     }
                 }
             } catch (p e) {
                 lastError = e;
                 throw e;
             } catch (BaseException e) {
                 // The ignore_base_ex_on_stop_status setting lets a BaseException raised while
                 // stopping be dropped silently. Otherwise it is logged, kept in lastError, and
                 // rethrown.
                 if (!settings.getBoolean("ignore_base_ex_on_stop_status", false) || !(canceled || paused)) {
                     if (DownloadLogger.isDebug()) {
                         e.printStackTrace();
                     }
                     DownloadLogger.error("MultiSegmentWriter", "loopAndWrite:  BaseException e = " + e);
                     lastError = e;
                     throw e;
                 }
             } catch (Throwable e) {
                 if (!(canceled || paused)) {
                     if (DownloadLogger.isDebug()) {
                         e.printStackTrace();
                     }
                     DownloadLogger.error("MultiSegmentWriter", "loopAndWrite:  e = " + e);
                     try {
                         // Turns an arbitrary throwable into a BaseException so that callers see
                         // one error type.
                         DownloadDbUtil.throwAsBaseException(e, "loopAndWrite");
                     } catch (BaseException converted) {
                         lastError = converted;
                         throw converted;
                     }
                 }
             } finally {
                 // Reports any bytes below the 64 KiB threshold so that progress is not lost.
                 // Failures are ignored so that cleanup continues.
                 if (pendingBytes > 0) {
                     try {
                         ((DownloadWorker) callback).onBytesWritten(pendingBytes);
                     } catch (Throwable ignore) {
                     }
                 }
                 Throwable syncError = null;
                 // A paused writer skips the final sync. A failure in that sync is held back so
                 // that the streams are still closed and the report still sent.
                 if (!paused) {
                     try {
                         syncToDisk();
                     } catch (Throwable e) {
                         syncError = e;
                         DownloadLogger.error("MultiSegmentWriter", "loopAndWrite: finally sync, e = " + syncError);
                     }
                 }
                 synchronized (this) {
                     // Closes every still-open sink on every exit path, whether normal, error,
                     // cancel or pause.
                     closeStreams(pendingSegments);
                     pendingSegments.clear();
                 }
                 long costBytes = info.getCurBytes() - startBytes;
                 long costNanos = System.nanoTime() - startNanos;
                 DownloadHelper.reportWrite(settings, info, info.url, null, canceled, paused, lastError, costBytes, costNanos, monitor, readCost, writeCost, syncCostNanos);
                 // A sync failure is raised only when no earlier error was recorded and the writer
                 // was not stopped, so it never hides the original exception.
                 if (syncError != null && !(canceled || paused || lastError != null)) {
                     try {
                         DownloadDbUtil.throwAsBaseException(syncError, "loopAndWrite_finally");
                     } catch (BaseException e) {
                         lastError = e;
                         throw e;
                     }
                 }
             }
         } catch (Throwable undeclared) {
             // Lets checked exceptions raised above escape a method that declares none.
             throw sneakyThrow(undeclared);
         }
     }

     public final void addWritten(Sink segment) {
         synchronized (this) {
             writtenSegments.add((FileSink) segment);
         }
     }

     /**
      * Folds sink segments into the stored map by start offset. An unseen offset gets a copy of
      * the segment. A known one takes the segment's end offset, and its current offset when that
      * is not before the chunk start.
      */
     public final void mergeChunks(List<FileSink> segments, Map<Long, Segment> allChunks) {
         for (FileSink fileSink : segments) {
             Segment segment = fileSink.segment;
             Segment chunk = allChunks.get(segment.startOffset);
             if (chunk == null) {
                 chunk = new Segment(segment);
                 allChunks.put(segment.startOffset, chunk);
                 continue;
             }
             long offset = segment.getCurrentOffset();
             if (offset >= chunk.startOffset) {
                 chunk.currentOffset.set(offset);
             }
             chunk.setEndOffset(segment.endOffset);
         }
     }

     public final void closeStreams(List<FileSink> fileSinks) {
         for (FileSink sink : fileSinks) {
             DownloadDbUtil.safeClose(sink.file);
         }
     }

     /**
      * Flushes all pending streams before fsyncing any of them; a flush error is thrown as
      * IOException. An fsync error only marks the sync as failed. The merge and cleanup of
      * finished sinks run anyway, but the segment map, task info and lastSyncBytes are saved only
      * on success.
      */
     public final void syncToDisk() throws IOException {
         final boolean monitor = monitorRw;
         final long startNanos = monitor ? System.nanoTime() : 0L;
         final DownloadInfo info = taskInfo;
         final DownloadDao store = segmentStore;
         final List<FileSink> pending = pendingSegments;
         final List<FileSink> written = writtenSegments;
         // Starts from the stored map so that segments from earlier passes keep their entries.
         Map<Long, Segment> allChunks = store.getSegmentMap(info.getHashId());
         if (allChunks == null) {
             allChunks = new HashMap<>(4);
         }
         boolean syncOk = true;
         synchronized (this) {
             for (FileSink sink : pending) {
                 BufferedOutputStream stream = sink.file.outputStream;
                 if (stream != null) {
                     stream.flush();
                 }
             }
             try {
                 for (FileSink sink : pending) {
                     FileDescriptor descriptor = sink.file.fileDescriptor;
                     if (descriptor != null) {
                         descriptor.sync();
                     }
                 }
             } catch (Throwable throwable) {
                 syncOk = false;
                 throwable.printStackTrace();
             }
             mergeChunks(pending, allChunks);
             if (written.size() > 0) {
                 closeStreams(written);
                 pending.removeAll(written);
                 written.clear();
             }
         }
         if (syncOk) {
             info.recordSpeedTime(true);
             store.putSegmentMap(info.getHashId(), allChunks);
             store.putInfo(info);
             lastSyncBytes = info.getCurBytes();
         }
         if (monitor) {
             long costNanos = System.nanoTime() - startNanos;
             // Adds up across calls so that the total time spent syncing can be reported at the
             // end of loopAndWrite.
             syncCostNanos += costNanos;
         }
     }

     // rethrows any throwable, checked or not, without declaring it
     @SuppressWarnings("unchecked")
     private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
     }
 }
