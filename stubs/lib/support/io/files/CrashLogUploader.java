package lib.support.io.files;

import java.io.File;

/**
 * Stand-in for the ad SDK's file helper (not served): marks a cached file as just used, so the
 * LRU trimmer keeps it longest.
 */
public final class CrashLogUploader {

    private CrashLogUploader() {
    }

    public static void handleFile(File file) throws Exception {
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }
}
