package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.download.manager.DownloaderManager;

/**
 * Stand-in for the ad SDK's download library (not served): handles notification actions of app downloads; DOWNLOAD_DELETE clears the
 * task's data through the project's downloader.
 */
public class DownloadHandlerService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "android.ss.intent.action.DOWNLOAD_DELETE".equals(intent.getAction())) {
            int id = intent.getIntExtra("extra_click_download_ids", 0);
            if (id != 0) {
                DownloaderManager.getInstance(this).clearDownloadData(id);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
