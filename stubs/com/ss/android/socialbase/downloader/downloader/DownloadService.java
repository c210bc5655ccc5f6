package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.download.manager.DownloadEngine;
import app.download.manager.ServiceContract;

/** Stand-in for the download library's service (not served): forwards its start and bind calls to the local ServiceContract. */
public class DownloadService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceContract contract = DownloadEngine.getLocalService();
        if (contract instanceof app.download.manager.BaseDownloadService) {
            ((app.download.manager.BaseDownloadService) contract).serviceRef = new java.lang.ref.WeakReference<Service>(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceContract contract = DownloadEngine.getLocalService();
        if (contract != null) {
            contract.onStartCommand(intent, flags, startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        ServiceContract contract = DownloadEngine.getLocalService();
        return contract != null ? contract.onBind(intent) : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceContract contract = DownloadEngine.getLocalService();
        if (contract != null) {
            contract.onDestroy();
        }
    }
}
