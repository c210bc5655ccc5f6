package com.bytedance.sdk.openadsdk.disk;

import java.io.File;

/**
 * Stand-in for the ad SDK's disk cache trimmer (not served): called after a file is written into a
 * cache folder.
 */
public interface DiskCacheTrimmer {

    void trim(File file);
}
