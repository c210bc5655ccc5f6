/*
 * Tracks one byte range of a download. It has a fixed start, an end that is -1 when open, a write
 * offset advanced atomically, and a read offset that an attached SegmentReader may report ahead of
 * the stored value. Segments are built from explicit bounds, as a copy of another segment, or from
 * a JSON object with keys st, en and cu; the JSON path raises a write offset below the start up to
 * the start.
 */
package app.download.writer;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import sdk.tools.text.builder.LogMessageBuilder;

/**
 * 段数据结构，用于记录下载分段的偏移信息。
 */
public final class Segment {

    public final long startOffset;
    // 当前已写入偏移
    public final AtomicLong currentOffset = new AtomicLong();

    // 已读取位置，volatile 保证多线程可见性
    public volatile long currentOffsetRead;

    public volatile SegmentReader reader;
    public int attempts = 0;

    public long endOffset;
    public int index;

    /**
     * 标准构造函数：endOffset 小于 startOffset 时记为 -1。
     */
    public Segment(long startOffset, long endOffset) {
        this.startOffset = startOffset;
        currentOffset.set(startOffset);
        currentOffsetRead = startOffset;  // 初始 readOffset = startOffset

        // An end below the start, e.g. start 100 and end 50, is stored as -1, meaning no known
        // end.
        if (endOffset >= startOffset) {
            this.endOffset = endOffset;
        } else {
            this.endOffset = -1;
        }
    }

    public long getDownloadedBytes() {
        // Bytes written since the start, e.g. start 100 and current 612 give 512.
        return currentOffset.get() - startOffset;
    }

    public void setEndOffset(long endOffset) {
        // Any end at or above the start is accepted; below it only -1 is taken, and any other
        // value leaves the current end unchanged.
        if (endOffset >= startOffset) {
            this.endOffset = endOffset;
        } else {
            String message = "setEndOffset: endOffset = " + endOffset + ", segment = " + this;
            if (endOffset == -1) {
                this.endOffset = endOffset;
            }
        }
    }


    public long getCurrentOffset() {
        return currentOffset.get();
    }

    // 获取 readOffset：取读取器位置与 currentOffsetRead 中较大者
    public long getReadOffset() {
        // The volatile reader is read once into a local, so the null check and the offset read use
        // the same reader even if another thread replaces it.
        SegmentReader currentReader = reader;
        if (currentReader != null) {
            long tempReadOffset = currentReader.readOffset;
            // Returns the larger of the two, e.g. reader at 700 and stored 500 give 700.
            if (tempReadOffset > currentOffsetRead) {
                return tempReadOffset;
            }
        }
        return currentOffsetRead;
    }


    @Override
    public String toString() {
        // The read offset shown here goes through getReadOffset, so it includes the reader's
        // position.
        return LogMessageBuilder.create("Segment{startOffset=")
                .append(startOffset)
                .append(",\t currentOffset=")
                .append(currentOffset)
                .append(",\t currentOffsetRead=")
                .append(getReadOffset())
                .append(",\t endOffset=")
                .append(endOffset)
                .append('}')
                .toString();
    }

    // 拷贝构造函数
    public Segment(Segment other) {
        this.startOffset = other.startOffset;
        this.currentOffset.set(other.currentOffset.get());
        // The copy's read offset restarts at the copied write offset, not the source's read
        // offset; reader and attempts keep their defaults.
        this.currentOffsetRead = this.currentOffset.get();
        this.endOffset = other.endOffset;
        this.index = other.index;
    }

    // 从 JSON 恢复分段
    public Segment(JSONObject json) {
        this.startOffset = json.optLong("st");
        // A missing end or one below the start restores as an open end (-1), as in the standard
        // constructor.
        this.endOffset = -1;
        // optLong gives 0 for a missing key, which setEndOffset accepts only when the start is 0.
        setEndOffset(json.optLong("en"));
        long currentOffsetValue = json.optLong("cu");
        // 确保当前偏移量不小于起始偏移量
        if (currentOffsetValue >= this.startOffset) {
            this.currentOffset.set(currentOffsetValue);
        } else {
            // A stored cu below st, e.g. st 100 and cu 40, restores as 100.
            this.currentOffset.set(this.startOffset);
        }
        // 确保当前块读取偏移量不小于当前偏移量
        long currentOffsetReadValue = getCurrentOffset();
        // The read offset ends up equal to the restored write offset.
        if (currentOffsetReadValue >= this.currentOffset.get()) {
            this.currentOffsetRead = currentOffsetReadValue;
        }
    }
}
