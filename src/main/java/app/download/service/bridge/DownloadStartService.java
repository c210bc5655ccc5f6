package app.download.service.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ss.android.socialbase.downloader.downloader.DownloadService;

import vendor.sdk.core.download.engine.logger.DownloadLogger;
import app.download.manager.BaseDownloadService;
import app.download.core.base.common.AndroidVersion;

public class DownloadStartService extends BaseDownloadService {

    public static final String TAG = "b";

    /**
     * Runs on every start request. The alive flag is set here only when the version check fails.
     */
    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        if (DownloadLogger.isEnabled()) {
            DownloadLogger.log(TAG, "onStartCommand");
        }
        if (!AndroidVersion.isAvailable(262144)) {
            serviceAlive = true;
        }
        // Pending tasks are resumed on every start, whatever the flag state.
        resumePendingTasks();
    }

    @Override
    public void bindDownloadService(Context context, ServiceConnection serviceConnection) {
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When the version check passes, this marks the service no longer alive and clears the
     * scheduled flag, so the next download starts it again.
     */
    @Override
    public void onDestroy() {
        if (AndroidVersion.isAvailable(262144)) {
            serviceAlive = false;
            downloadScheduled = false;
            if (DownloadLogger.isEnabled()) {
                DownloadLogger.log(TAG, "onStartCommandOnMainThread");
            }
        }
    }
}
