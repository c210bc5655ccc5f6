package app.download.writer;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.f.p;

/**
 * 缓冲区管理器，负责缓冲区的复用与排队。
 * <p>
 * 提供三条核心链路：
 * </p>
 * <ol>
 *   <li><strong>空闲链路</strong>：{@link #obtain()} / {@link #recycle(Buffer)} 管理空闲缓冲池</li>
 *   <li><strong>排队链路</strong>：{@link #readBuffer()} 逐个摘取待写入数据</li>
 *   <li><strong>收集链路（作为 Sink）</strong>：{@link #write(Buffer)} 将缓冲串进排队链路</li>
 * </ol>
 */
public class BufferPool implements Sink {

    /**
     * 空闲链路（按 free 开头命名）：
     * 当前空闲（可被复用的）缓冲链表
     */
    public Buffer freeHead;

    public Buffer freeTail;

    /**
     * 排队链路（按 read 开头命名）：
     * 等待读取的缓冲链表，通过 readBuffer() 逐个摘取。
     */
    public Buffer readHead;
    public Buffer readTail;

    /**
     * 私有读取链：一次取走整条排队链，之后无需加锁逐个摘取。
     */
    public Buffer readChain;

    /**
     * 标志位：BufferPool 是否已关闭。
     */
    public volatile boolean closed;

    /**
     * 最大缓冲区数量。
     */
    public final int maxBuffers;
    /**
     * 每个缓冲区的字节大小。
     */
    public final int bufferSize;

    /**
     * 当前已分配的缓冲区数量。
     * 用于限制缓冲区数量，防止内存占用过高。
     */
    public int allocatedCount = 0;

    /**
     * 空闲链锁，保证空闲链操作的线程安全。
     */
    public final Object freeLock = new Object();

    /**
     * 读取队列锁（readLock）。
     */
    public final Object readLock = new Object();

    /**
     * 构造缓冲区管理器，规定最大缓冲数量与缓冲大小。
     *
     * @param maximumBuffers 最大缓冲区数量，最小值为 64
     * @param bufferSize     缓冲区大小，最小值为 8192 字节
     */
    public BufferPool(int maximumBuffers, int bufferSize) {

        // Sizes are clamped to minimums. For example, (10, 1024) becomes 64 buffers of 8192 bytes.
        if (bufferSize < 8192) {
            bufferSize = 8192;
        }

        if (maximumBuffers < 64) {
            maximumBuffers = 64;
        }

        this.maxBuffers = maximumBuffers;
        this.bufferSize = bufferSize;

    }

    /**
     * 将缓冲串进排队链路（read 链），供后续写盘。
     *
     * @param buffer 待写入的缓冲区
     */

    @Override
    public void write(@NonNull Buffer buffer) {
        // Notifying only when the queue was empty is enough. readBuffer waits only while readHead
        // is null.
        synchronized (readLock) {
            if (readTail == null) {
                // 空链表：首尾都指向新节点。
                readTail = buffer;
                readHead = buffer;
                // 通知可能挂起在 readBuffer 中等待的线程“有新数据”。
                readLock.notify();
            } else {
                // 追加到尾部并更新尾指针。
                readTail.next = buffer;
                readTail = buffer;
            }
        }
    }

    /**
     * 摘取一个待写入的缓冲：
     * - 先从私有 readChain 拿（减少锁竞争）
     * - readChain 耗尽后进入加锁的 read 链；若链空则 wait()。
     */
    @NonNull
    public Buffer readBuffer() throws p, InterruptedException {
        // readChain is used without a lock, so readBuffer must not run on two threads at once.
        Buffer buffer = readChain;
        if (buffer != null) {
            // 私有链头向前走一步，避免每次都锁
            readChain = readChain.next;
            buffer.next = null;
        } else {
            synchronized (readLock) {
                buffer = readHead;
                while (buffer == null) {
                    // 如果池已关闭，停止等待，告诉上层是由于 close 导致的退出。
                    if (closed) {
                        throw new p("read");
                    }
                    // 没取到目标，阻塞直到有缓冲区推送进来。
                    readLock.wait();
                    buffer = readHead;
                }
                // 将其余缓冲区挂到私有 readChain，稍后逐次摘取。
                readChain = readHead.next;
                readTail = null;    // 解除旧尾引用
                readHead = null;    // 清空公共 read 链
                buffer.next = null; // 断开取出的节点与私有链
            }
        }

        return buffer;
    }

    /**
     * 将缓冲返回空闲队列，令其可复用；
     * {@link #obtain()} 会优先从中取缓冲。
     */
    public void recycle(@NonNull Buffer buffer) {
        synchronized (freeLock) {
            if ((freeTail) == null) {
                // 空链表：首尾都指向新节点。
                freeTail = buffer;
                freeHead = buffer;
            } else {
                // 尾部链接，并更新 tail。
                freeTail.next = buffer;
                freeTail = buffer;
            }
            // Each returned buffer wakes one obtain() waiter.
            freeLock.notify();
        }
    }

    /**
     * 优先从空闲队列取出缓冲；若无且未达上限，则按 bufferSize 新建。
     */
    @NonNull
    public Buffer obtain() throws p, InterruptedException {
        synchronized (freeLock) {
            // 池关闭，不能再申领。
            if (closed) {
                throw new p("obtain");
            }
            // 空闲链有缓冲直接复用。
            Buffer buffer = freeHead;
            // 若缓冲已达上限，则阻塞线程直到缓冲归还。
            if ((buffer == null) && (allocatedCount >= maxBuffers)) {
                while (true) {
                    freeLock.wait();
                    if (closed) {
                        throw new p("obtain");
                    }
                    // 有缓冲归还：退出循环，去摘链头。
                    buffer = freeHead;
                    if (buffer != null) {
                        break;
                    }
                }
            }

            if (buffer != null) {
                // 拾取空闲链头节点。
                freeHead = buffer.next;
                // 若拾取后链变空，尾部置空避免悬挂引用。
                if (buffer == freeTail) {
                    freeTail = null;
                }
                buffer.next = null;

                return buffer;
            }

            // Counted under freeLock, so allocatedCount never exceeds maxBuffers.
            allocatedCount++;

            // 新建缓冲区
            return new Buffer(bufferSize);
        }
    }

    /**
     * 关闭缓冲池并唤醒所有等待线程；之后 obtain 及需要等待的 readBuffer 会抛出 {@link p}。
     */
    public void close() {
        // closed is set before the notifies so that woken waiters see it. readBuffer throws only
        // on an empty queue, so buffers already queued can still be drained.
        closed = true;
        synchronized (freeLock) {
            freeLock.notifyAll();
        }
        synchronized (readLock) {
            readLock.notifyAll();
        }
    }
}
