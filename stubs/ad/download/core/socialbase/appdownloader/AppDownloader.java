package ad.download.core.socialbase.appdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

import ad.common.util.ToolUtils;
import ad.download.core.lib.DownloadHelpers;
import app.download.manager.DownloadEngine;
import app.download.manager.DownloaderManager;
import app.download.task.InstallDownloadListener;
import download.task.store.DownloadTaskHolder;
import downloader.aidl.ListenerWrapper;
import downloader.task.DownloadTaskSettings;

/**
 * Stand-in for the ad SDK's download library (not served): the app downloader front. It builds the task's DownloadInfo, its
 * settings and listeners (the project's InstallDownloadListener for a task with a notification) and hands it, and the clicks
 * on it, to the project's downloader (DownloaderManager / DownloadEngine).
 */
public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();
    public DownloadHelpers.DeleteListener deleteListener;

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    /** Returns the task id, or 0 when the task cannot be made. */
    public int addDownloadTask(AppTaskBuilder builder) {
        if (builder == null || TextUtils.isEmpty(builder.url) || TextUtils.isEmpty(builder.savePath)) {
            return 0;
        }
        DownloadInfo.Builder infoBuilder = new DownloadInfo.Builder(builder.url);
        infoBuilder.name = TextUtils.isEmpty(builder.fileName) ? builder.name : builder.fileName;
        infoBuilder.title = builder.name;
        infoBuilder.savePath = builder.savePath;
        infoBuilder.extra = builder.extraJson;
        infoBuilder.chunks = builder.headers;
        infoBuilder.onlyWifi = builder.needWifi;
        infoBuilder.notificationEnable = builder.showNotification;
        infoBuilder.md5 = builder.md5;
        infoBuilder.mimeType = builder.mimeType;
        infoBuilder.packageName = builder.packageName;
        infoBuilder.iconUrl = builder.iconUrl;
        infoBuilder.backUpUrls = builder.backupUrls;
        infoBuilder.retryCount = builder.retryCount;
        infoBuilder.backUpUrlRetryCount = builder.backupUrlRetryCount;
        infoBuilder.needHttpsToHttpRetry = builder.needHttpsToHttpRetry;
        infoBuilder.chunkDowngradeRetry = builder.needChunkDowngradeRetry;
        infoBuilder.retryDelay = builder.needRetryDelay;
        infoBuilder.retryDelayTimeArray = builder.retryDelayTimeArray;
        infoBuilder.chunkRunnableReuse = builder.needReuseRunnable;
        infoBuilder.independentProcess = builder.needIndependentProcess;
        infoBuilder.defaultHttpServiceBackUp = builder.needDefaultHttpBackup;
        infoBuilder.monitorScene = builder.monitorScene;
        infoBuilder.executorGroup = builder.executorGroup;
        infoBuilder.expectFileLength = builder.expectFileLength;
        infoBuilder.downloadSetting = builder.downloadSettings;
        DownloadInfo info = infoBuilder.build();
        int id = info.getHashId();
        DownloadTaskHolder holder = new DownloadTaskHolder();
        holder.downloadInfo = info;
        if (builder.mainThreadListener != null) {
            holder.setMainTask(builder.mainThreadListener.hashCode(), builder.mainThreadListener);
        }
        for (ListenerWrapper listener : builder.listeners) {
            holder.setSubTask(listener.hashCode(), listener);
        }
        if (builder.showNotification) {
            InstallDownloadListener notifier = new InstallDownloadListener(builder.context, id, builder.name,
                    builder.packageName, null, adId(builder.extraJson));
            holder.setNotificationTask(notifier.hashCode(), notifier);
        }
        DownloadTaskSettings.register(id, builder.downloadSettings);
        DownloadEngine.getEngine().tryDownload(holder, true);
        return id;
    }

    /** The ad's id, which the download controller puts under "extra" in the task's extra JSON. */
    private static String adId(String extraJson) {
        try {
            return new JSONObject(extraJson).optString("extra", null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The first task the downloader holds for the url. */
    public DownloadInfo getDownloadInfo(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<DownloadInfo> infos = DownloaderManager.getInstance(context).getDownloadInfoList(url);
        return infos == null || infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * A running task is paused; a paused or failed one resumes; a cancelled one restarts; a
     * finished one is handed to the package installer.
     */
    public void handleStatusClick(Context context, int downloadId, int status) {
        DownloaderManager manager = DownloaderManager.getInstance(context);
        if (ToolUtils.isDownloadingStatus(status)) {
            manager.pause(downloadId);
        } else if (status == -2 || status == -1) {
            manager.resume(downloadId);
        } else if (status == -4) {
            manager.restart(downloadId);
        } else if (status == -3) {
            DownloadInfo info = manager.getDownloadInfo(downloadId);
            if (info != null && context != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(info.getTargetFilePath())),
                        "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
