/*
 * Opens the target file for read-write access and wraps its descriptor in a buffered output
 * stream, so bytes written through outputStream land in the same file that randomFile addresses.
 * An IOException while opening is rethrown as a BaseException with code 1039.
 */
package download.task.store;

import app.download.bridge.remote.DownloadDbUtil;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedFileWriter implements Closeable {
    public RandomAccessFile randomFile;
    public FileDescriptor fileDescriptor;
    public BufferedOutputStream outputStream;

    public BufferedFileWriter(File target, int bufferSize) throws BaseException {
        try {
            this.randomFile = new RandomAccessFile(target, "rw");
            this.fileDescriptor = randomFile.getFD();

            if (bufferSize > 0) {
                // A positive size is clamped to the range 8192 to 131072 bytes: 4096 becomes 8192
                // and 200000 becomes 131072. Zero or a negative size falls through to
                // BufferedOutputStream's default buffer.
                if (bufferSize < 8192) bufferSize = 8192;
                else if (bufferSize > 131072) bufferSize = 131072;

                this.outputStream = new BufferedOutputStream(
                        new FileOutputStream(randomFile.getFD()), bufferSize);
            } else {
                this.outputStream = new BufferedOutputStream(
                        new FileOutputStream(randomFile.getFD()));
            }
        } catch (IOException e) {
            throw new BaseException(
                    1039,
                    e
            );
        }
    }

    @Override
    public void close() {
        // The stream goes first: its buffered bytes reach the file before the descriptor closes.
        DownloadDbUtil.safeClose(this.outputStream, this.randomFile);
    }
}
