package app.download.reader;

import app.download.writer.Buffer;

import java.io.IOException;

/**
 * 源数据采样
 * 同步阻塞模式源数据采样 {@link SyncChunkReader}
 * 异步阻塞队列模式源数据采样 {@link AsyncChunkReader}
 */
public interface ChunkSource {

    /**
     * Returns the next filled buffer. A size of -1 marks the end of the stream.
     */
    Buffer next() throws IOException;

    /**
     * Hands a buffer back for reuse after the caller is done with it.
     */
    void recycle(Buffer buffer);

    void close();
}
