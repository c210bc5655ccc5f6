package com.ss.android.socialbase.downloader.f;

import com.ss.android.socialbase.downloader.exception.BaseException;

/** Stand-in for the download library's closed-stream exception (not served). */
public class p extends BaseException {
    public p(String message) {
        super(1068, message);
    }
}
