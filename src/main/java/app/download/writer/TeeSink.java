package app.download.writer;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * 数据流分流器。
 * <p>
 * 将缓冲交给第一个接收器，并把第二个接收器记为该缓冲的后续接收器。
 * </p>
 */
public class TeeSink implements Sink {
    /**
     * 第一个目标接收器，直接接收缓冲。
     */
    public final Sink first;
    /**
     * 第二个目标接收器，记入缓冲的 sink 字段。
     */
    public final Sink second;

    public TeeSink(Sink first, Sink second) {
        this.first = first;
        this.second = second;
    }

    /**
     * 设置缓冲的后续接收器，再写入第一个接收器。
     *
     * @param buffer 要写入的缓冲数据
     * @throws IOException 写入失败时抛出
     */
    @Override
    public void write(@NonNull Buffer buffer) throws IOException {
        // The sink must be set before first.write. Once first queues the buffer, its consumer may
        // read buffer.sink at any time.
        buffer.sink = second;  // 设置下一个接收器
        first.write(buffer);
    }
}
