package com.ss.android.socialbase.downloader.exception;

/** Stand-in for the download library's only-Wi-Fi exception (not served). */
public class c extends BaseException {
    public c() {
        super(1013, "only allow wifi download");
    }
}
