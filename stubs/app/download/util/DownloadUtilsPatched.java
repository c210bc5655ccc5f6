package app.download.util;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;

import download.task.store.BufferedFileWriter;

/** Stand-in for the download library's file helper (not served): opens the temp file for random-access writing. */
public final class DownloadUtilsPatched {
    public static BufferedFileWriter openWriter(String dir, String name, int bufferSize) throws BaseException {
        if (dir == null || name == null) {
            throw new BaseException(1021, "path or name is empty");
        }
        File parent = new File(dir);
        if (!parent.exists() && !parent.mkdirs()) {
            throw new BaseException(1030, "create dir failed: " + dir);
        }
        return new BufferedFileWriter(new File(parent, name), bufferSize);
    }
}
