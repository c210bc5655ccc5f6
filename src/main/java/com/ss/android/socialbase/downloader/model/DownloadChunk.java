/*
 * Models one byte range of a download that can be saved to SQLite (as ContentValues or a bound
 * statement), restored from a Cursor, or passed as a Parcel. A chunk is either a host chunk
 * (hostChunkIndex -1) or a sub-chunk linked to a host through hostChunk, and a host may own an
 * ordered subChunkList. For a host with sub-chunks, getCurrentOffset, isDownloaded and
 * getDownloadedBytes use the sub-chunks, not the host's own currentOffset. Neither the Parcel nor
 * the Cursor form restores oldOffset, hostChunk or subChunkList, so host links must be rebuilt
 * after loading.
 */
package com.ss.android.socialbase.downloader.model;

import sdk.tools.text.builder.LogMessageBuilder;
import sdk.download.core.engine.downloader.handler.Handler2;
import vendor.sdk.core.download.engine.logger.DownloadLogger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载时的分块模型
 */
public class DownloadChunk implements Parcelable {

    public static final String TAG = DownloadChunk.class.getSimpleName();

    //标识属性
    public int id;

    //起始偏移量
    public long startOffset;
    //当前偏移
    public AtomicLong currentOffset;
    //结束偏移量
    public long endOffset;

    public long contentLength; //每个chunk对应的内容长度
    /**
     * Used as the baseline in getRetainLength and in isDownloaded for host chunks; it is set only
     * through ChunkBuilder and is never persisted or parceled.
     */
    public long oldOffset;//标识每个chunk上一次的偏移量

    //分块序号
    public int chunkIndex;

    //所属主chunk的序号，主chunk为-1
    public AtomicInteger hostChunkIndex;

    /**
     * Assign through setHostChunk so hostChunkIndex follows the host's chunkIndex; writing this
     * field directly leaves the index stale.
     */
    public DownloadChunk hostChunk;

    /**
     * Running 1-based parameter index for bindValue; after a call it equals 7, the number of
     * values bound.
     */
    public int bindValueCount;

    public Handler2 handler;

    /**
     * List order matters: getFirstSubChunk and arePreviousSubChunksDone rely on each sub-chunk's
     * position.
     */
    public List<DownloadChunk> subChunkList;

    /**
     * Left null on a chunk read from a Parcel, which is why setStopped creates it when missing.
     */
    public AtomicBoolean stopped;

    private DownloadChunk(ChunkBuilder chunkBuilder) {
        this.id = chunkBuilder.id;
        this.startOffset = chunkBuilder.startOffset;
        this.currentOffset = new AtomicLong(chunkBuilder.currentOffset);
        this.endOffset = chunkBuilder.endOffset;
        this.contentLength = chunkBuilder.contentLength;
        this.chunkIndex = chunkBuilder.chunkIndex;
        this.oldOffset = chunkBuilder.oldOffset;
        // Starts at -1 so a chunk built without a host counts as a host chunk; setHostChunk(null)
        // keeps it at -1.
        this.hostChunkIndex = new AtomicInteger(-1);
        setHostChunk(chunkBuilder.hostChunk);
        this.stopped = new AtomicBoolean(false);
    }

    public void setStopped(boolean value) {
        if (this.stopped == null) {
            this.stopped = new AtomicBoolean(value);
        } else {
            this.stopped.set(value);
        }
        // The handler reference is dropped whether the chunk is being stopped or un-stopped.
        this.handler = null;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // These keys match the columns the Cursor constructor reads. curOffset comes from
        // getCurrentOffset, so a host with sub-chunks stores its derived offset.
        contentValues.put("_id", Integer.valueOf(this.id));
        contentValues.put("chunkIndex", Integer.valueOf(this.chunkIndex));
        contentValues.put("startOffset", Long.valueOf(this.startOffset));
        contentValues.put("curOffset", Long.valueOf(getCurrentOffset()));
        contentValues.put("endOffset", Long.valueOf(this.endOffset));
        contentValues.put("chunkContentLen", Long.valueOf(this.contentLength));
        contentValues.put("hostChunkIndex", Integer.valueOf(getHostChunkIndex()));
        return contentValues;
    }

    /**
     * Binds the same seven values as toContentValues, in the order _id, chunkIndex, startOffset,
     * curOffset, endOffset, chunkContentLen, hostChunkIndex, which the statement's placeholders
     * must follow. Bindings are cleared first so no earlier values stay bound.
     */
    public void bindValue(SQLiteStatement sQLiteStatement) {
        this.bindValueCount = 0;
        sQLiteStatement.clearBindings();
        sQLiteStatement.bindLong(++this.bindValueCount, this.id);
        sQLiteStatement.bindLong(++this.bindValueCount, this.chunkIndex);
        sQLiteStatement.bindLong(++this.bindValueCount, this.startOffset);
        sQLiteStatement.bindLong(++this.bindValueCount, getCurrentOffset());
        sQLiteStatement.bindLong(++this.bindValueCount, this.endOffset);
        sQLiteStatement.bindLong(++this.bindValueCount, this.contentLength);
        sQLiteStatement.bindLong(++this.bindValueCount, getHostChunkIndex());
    }

    public void setHostChunk(DownloadChunk downloadChunk) {
        this.hostChunk = downloadChunk;
        if (this.hostChunk != null) {
            if (this.hostChunkIndex == null) {
                this.hostChunkIndex = new AtomicInteger(this.hostChunk.chunkIndex);
            } else {
                this.hostChunkIndex.set(this.hostChunk.chunkIndex);
            }
        }
    }

    public int getHostChunkIndex() {
        return this.hostChunkIndex == null ? -1 : this.hostChunkIndex.get();
    }

    public void setCurrentOffset(long offset) {
        if (this.currentOffset != null) {
            this.currentOffset.set(offset);
        } else {
            this.currentOffset = new AtomicLong(offset);
        }
    }

    /**
     * Remaining bytes, measured from oldOffset. Example: contentLength 100, oldOffset 50, current
     * 80 gives 100-30=70. If fromOldOffset is false and current still equals oldOffset 50 with
     * startOffset 0, it gives 100-50=50 instead. A negative result is clamped to 0.
     */
    public long getRetainLength(boolean fromOldOffset) {
        long curOffset = getCurrentOffset();
        long retainLen = this.contentLength - (curOffset - this.oldOffset);
        //当前偏移仍等于上一次偏移时，改为从起始偏移计算
        if (!fromOldOffset && curOffset == this.oldOffset) {
            retainLen = this.contentLength - (curOffset - this.startOffset);
        }
        DownloadLogger.debug("DownloadChunk", LogMessageBuilder.create("contentLength:").append(this.contentLength).append(" curOffset:").append(getCurrentOffset()).append(" oldOffset:").append(this.oldOffset).append(" retainLen:").append(retainLen).toString());

        return retainLen < 0 ? 0 : retainLen;
    }

    /**
     * A sub-chunk looks up its host's list. The result is null when the host link is missing or
     * the host has no sub-chunks.
     */
    public DownloadChunk getFirstSubChunk() {
        DownloadChunk chunk = this;
        if (!chunk.isHostChunk()) {
            chunk = this.hostChunk;
        }
        return (chunk == null || !chunk.hasSubChunks()) ? null : chunk.subChunkList.get(0);
    }

    public boolean isHostChunk() {
        return getHostChunkIndex() == -1;
    }

    public boolean hasSubChunks() {
        return this.subChunkList != null && this.subChunkList.size() > 0;
    }

    /**
     * With no host this returns true, and with an empty host list it returns false. Otherwise it
     * walks the host's list: any earlier non-null sub-chunk not yet downloaded gives false, and
     * reaching this chunk's own position gives true. Example: for [A done, B pending, C], C gets
     * false at B. If this chunk is not in the list, indexOf is -1, no position matches, and the
     * result is false.
     */
    public boolean arePreviousSubChunksDone() {
        if (this.hostChunk == null) {
            return true;
        }
        if (!this.hostChunk.hasSubChunks()) {
            return false;
        }
        for (int i = 0; i < this.hostChunk.subChunkList.size(); i++) {
            DownloadChunk downloadChunk = this.hostChunk.subChunkList.get(i);
            if (downloadChunk != null) {
                int indexOf = this.hostChunk.subChunkList.indexOf(this);
                if (indexOf <= i || downloadChunk.isDownloaded()) {
                    if (indexOf == i) {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public long getRawCurrentOffset() {
        return this.currentOffset != null ? this.currentOffset.get() : 0;
    }

    /**
     * A host chunk counts from oldOffset when that lies past startOffset. Example: start 0, old
     * 40, contentLength 60, current 100 gives 60>=60, so it is done. Sub-chunks always count from
     * startOffset.
     */
    public boolean isDownloaded() {
        long start = this.startOffset;
        if (isHostChunk()) {
            long old = this.oldOffset;
            if (old > this.startOffset) {
                start = old;
            }
        }
        return getCurrentOffset() - start >= this.contentLength;
    }

    /**
     * For a host with sub-chunks, this returns the raw offset of the first non-null sub-chunk that
     * is not yet downloaded. If all are downloaded, it returns the largest raw offset, or 0 if
     * every entry is null. Example: [0..50 at 50 done, 50..100 at 70] gives 70.
     */
    public long getCurrentOffset() {
        if (isHostChunk() && hasSubChunks()) {
            long offset = 0;
            for (int i = 0; i < this.subChunkList.size(); i++) {
                DownloadChunk downloadChunk = this.subChunkList.get(i);
                if (downloadChunk != null) {
                    if (!downloadChunk.isDownloaded()) {
                        return downloadChunk.getRawCurrentOffset();
                    }
                    if (offset < downloadChunk.getRawCurrentOffset()) {
                        offset = downloadChunk.getRawCurrentOffset();
                    }
                }
            }
            return offset;
        }
        return getRawCurrentOffset();
    }

    /**
     * With sub-chunks, this ignores the chunk's own range and sums each sub-chunk's progress.
     * Example: sub-chunks at 0→30 and 50→70 give 30+20=50.
     */
    public long getDownloadedBytes() {
        long downloadedBytes = getCurrentOffset() - this.startOffset;
        if (hasSubChunks()) {
            downloadedBytes = 0;
            for (int i = 0; i < this.subChunkList.size(); i++) {
                DownloadChunk downloadChunk = this.subChunkList.get(i);
                if (downloadChunk != null) {
                    downloadedBytes += downloadChunk.getCurrentOffset() - downloadChunk.startOffset;
                }
            }
        }
        return downloadedBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match the read order in the Parcel constructor. Unlike
        // toContentValues, this writes the raw offset rather than the derived one.
        parcel.writeInt(this.id);
        parcel.writeLong(this.startOffset);
        parcel.writeLong(this.currentOffset != null ? this.currentOffset.get() : 0);
        parcel.writeLong(this.endOffset);
        parcel.writeLong(this.contentLength);
        parcel.writeInt(this.chunkIndex);
        parcel.writeInt(this.hostChunkIndex != null ? this.hostChunkIndex.get() : -1);
    }

    /**
     * curOffset and hostChunkIndex default to 0 and -1 when their columns are absent, and
     * chunkContentLen leaves contentLength at 0.
     */
    public DownloadChunk(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.chunkIndex = cursor.getInt(cursor.getColumnIndex("chunkIndex"));
        this.startOffset = cursor.getLong(cursor.getColumnIndex("startOffset"));
        int columnIndex = cursor.getColumnIndex("curOffset");
        if (columnIndex != -1) {
            this.currentOffset = new AtomicLong(cursor.getLong(columnIndex));
        } else {
            this.currentOffset = new AtomicLong(0);
        }
        this.endOffset = cursor.getLong(cursor.getColumnIndex("endOffset"));
        columnIndex = cursor.getColumnIndex("hostChunkIndex");
        if (columnIndex != -1) {
            this.hostChunkIndex = new AtomicInteger(cursor.getInt(columnIndex));
        } else {
            this.hostChunkIndex = new AtomicInteger(-1);
        }

        columnIndex = cursor.getColumnIndex("chunkContentLen");
        if (columnIndex != -1) {
            this.contentLength = cursor.getLong(columnIndex);
        }

        this.stopped = new AtomicBoolean(false);
    }

    /**
     * Does not create stopped, so it stays null until setStopped is called.
     */
    public DownloadChunk(Parcel parcel) {
        this.id = parcel.readInt();
        this.startOffset = parcel.readLong();
        this.currentOffset = new AtomicLong(parcel.readLong());
        this.endOffset = parcel.readLong();
        this.contentLength = parcel.readLong();
        this.chunkIndex = parcel.readInt();
        this.hostChunkIndex = new AtomicInteger(parcel.readInt());
    }

    public static final Creator<DownloadChunk> CREATOR = new Creator() {

        @Override
        public DownloadChunk createFromParcel(Parcel parcel) {
            return new DownloadChunk(parcel);
        }

        @Override
        public DownloadChunk[] newArray(int size) {
            return new DownloadChunk[size];
        }
    };

    /**
     * Fields are set directly before build(). A null hostChunk yields a host chunk, and
     * currentOffset defaults to 0.
     */
    public static class ChunkBuilder {
        public int id;
        public long startOffset;
        public long currentOffset;
        public long endOffset;
        public long contentLength;
        public int chunkIndex;
        public long oldOffset;
        public DownloadChunk hostChunk;

        public ChunkBuilder(int id) {
            this.id = id;
        }

        /**
         * hostChunkIndex is copied from hostChunk.chunkIndex at this moment, so later changes to
         * the host's index are not picked up.
         */
        public DownloadChunk build() {
            return new DownloadChunk(this);
        }
    }
}
