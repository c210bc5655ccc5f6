/*
 * Fixed-size byte chunk with a count of valid bytes, the sink it goes to next, and a link for
 * chaining buffers into queues.
 */
package app.download.writer;

/**
 * 表示下载分块的内存缓冲。
 */
public final class Buffer {

    /**
     * 缓冲区数据，大小为构造时指定的字节数。
     */
    public final byte[] data;

    /**
     * 当前缓冲区中的有效字节数。
     */
    public int size;

    /**
     * 关联的数据接收器。
     */
    public Sink sink;

    /**
     * 链表中后一分块的缓冲，使用链表结构串联多个 Buffer。
     */
    public Buffer next;

    public Buffer(int bufferSize) {
        data = new byte[bufferSize];
    }

}
