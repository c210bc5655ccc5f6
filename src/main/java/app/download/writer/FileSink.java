/*
 * Writes filled buffers into the download's temporary file at one segment's position, and advances
 * that segment's write offset by each buffer's size. The constructor opens a writer in the save
 * directory and seeks to the segment's current offset. It then builds a TeeSink, so a buffer given
 * to teeSink goes to the pool first, with this sink recorded as its next destination.
 */
package app.download.writer;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import downloader.task.DownloadTaskSettings;
import download.task.store.BufferedFileWriter;
import app.download.util.DownloadUtilsPatched;

import java.io.IOException;

/**
 * 文件写入接收器
 * <p>
 * FileSink 实现了 {@link Sink} 接口，负责将缓冲数据写入下载文件，
 * 并更新 segment 的 currentOffset。
 * </p>
 */
public class FileSink implements Sink {
    /**
     * 对应的分块位置对象，用于更新已写入偏移量(currentOffset)。
     */
    public final Segment segment;
    /**
     * 目标文件
     */
    public final BufferedFileWriter file;

    /**
     * 先交给缓冲池、再由本接收器写入文件的分流接收器。
     */
    public final Sink teeSink;

    public FileSink(DownloadInfo info, BufferPool pool, Segment segment) throws BaseException {
        this.segment = segment;
        // The flush size comes from per-task settings and is -1 when the setting is absent.
        BufferedFileWriter randomAccessFile = DownloadUtilsPatched.openWriter(
                info.getSaveDir(), info.getTempFileName(), DownloadTaskSettings.getForId(info.getHashId()).getInt(
                        "flush_buffer_size_byte", -1)
        );
        try {
            // 定位到 分块起始偏移 + 已下载的偏移量
            long offset = segment.getCurrentOffset();
            randomAccessFile.randomFile.seek(offset);
        } catch (IOException e) {
            // The writer is closed before the error is raised, so a failed seek does not leave the
            // file open; the IOException is wrapped with code 1054.
            randomAccessFile.close();
            throw new BaseException(1054, e);
        }
        this.file = randomAccessFile;
        this.teeSink = new TeeSink(pool, this);
    }

    /**
     * 将数据写入目标文件，并更新 segment 的 currentOffset。
     *
     * @param buffer 缓冲区数据
     * @throws IOException 写入失败时抛出
     */
    @Override
    public void write(@NonNull Buffer buffer) throws IOException {
        file.outputStream.write(buffer.data, 0, buffer.size);
        // The offset moves only after the write returns without error; e.g. 8192 bytes written
        // from offset 1000 leave it at 9192.
        segment.currentOffset.addAndGet(buffer.size);
    }
}
