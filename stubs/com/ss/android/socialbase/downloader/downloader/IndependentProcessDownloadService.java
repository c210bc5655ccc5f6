package com.ss.android.socialbase.downloader.downloader;

/** Stand-in for the download library's other-process service (not served). */
public class IndependentProcessDownloadService extends DownloadService {
}
