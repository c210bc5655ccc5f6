package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

import app.download.manager.DownloaderManager;

/** Stand-in for the ad library's APK installer (not served): reads the APK's package and starts the system installer. */
public final class PackageInstaller {
    public static PackageInfo getPackageInfo(DownloadInfo info, File apkFile) {
        Context context = app.download.manager.DownloadEngine.getContext();
        if (context == null || apkFile == null) return null;
        return context.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_ACTIVITIES);
    }

    /** Returns 1 when the installer was started, 0 otherwise. */
    public static int startInstall(Context context, int downloadId, boolean fromNotification) {
        if (context == null) return 0;
        DownloadInfo info = DownloaderManager.getInstance(context).getDownloadInfo(downloadId);
        if (info == null) return 0;
        File file = new File(info.savePath, info.name);
        if (!file.exists()) return 0;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return 1;
        } catch (Throwable t) {
            return 0;
        }
    }
}
