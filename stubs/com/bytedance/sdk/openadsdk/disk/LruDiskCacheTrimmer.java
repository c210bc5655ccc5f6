package com.bytedance.sdk.openadsdk.disk;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the ad SDK's LRU disk trimmer (not served): once the folder of the written file
 * holds more than maxBytes, the least recently modified files are deleted until it fits. With
 * touch, the written file first becomes the most recent one.
 */
public class LruDiskCacheTrimmer implements DiskCacheTrimmer {

    public final long maxBytes;

    public final boolean touch;

    public LruDiskCacheTrimmer() {
        this(50 * 1024 * 1024, true);
    }

    public LruDiskCacheTrimmer(long maxBytes, boolean touch) {
        this.maxBytes = maxBytes;
        this.touch = touch;
    }

    @Override
    public void trim(File file) {
        if (touch) {
            file.setLastModified(System.currentTimeMillis());
        }
        File[] files = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            long length = files[i].length();
            if (files[i].delete()) {
                total -= length;
            }
        }
    }
}
