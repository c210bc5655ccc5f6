/*
 * Single-method destination that takes a filled Buffer and may fail with IOException.
 */
package app.download.writer;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * 数据接收器
 *
 */
public interface Sink {
    void write(@NonNull Buffer buffer) throws IOException;
}
