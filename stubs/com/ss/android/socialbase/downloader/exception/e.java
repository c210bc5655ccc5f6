package com.ss.android.socialbase.downloader.exception;

/** Stand-in for the download library's pause-reserved-on-Wi-Fi exception (not served). */
public class e extends BaseException {
    public e() {
        super(1040, "pause reserve on wifi");
    }
}
