/*
 * Reads the stream on the caller's thread into one buffer that every next call refills and returns
 * again, so a chunk must be used before the next call.
 */
package app.download.reader;

import app.download.writer.Buffer;
import app.download.bridge.remote.DownloadDbUtil;

import java.io.IOException;
import java.io.InputStream;

public class SyncChunkReader implements ChunkSource {

    public final InputStream stream;
    public final Buffer buffer;

    public SyncChunkReader(InputStream stream, int bufferSize) {
        this.stream = stream;
        buffer = new Buffer(bufferSize);
    }

    @Override
    public void recycle(Buffer buf) {

    }

    @Override
    public Buffer next() throws IOException {
        Buffer buf = buffer;
        // Size -1 marks end of stream, as in the asynchronous reader.
        buf.size = stream.read(buf.data);
        return buf;
    }

    @Override
    public void close() {
        DownloadDbUtil.safeClose(stream);
    }
}
