/*
 * A Runnable that reports a finished APK download. It reads the global install callback and the
 * download segment registered under the download's hash id, and goes on only if at least one of
 * them exists. When the file at savePath/name exists and PackageInstaller yields package info for
 * it, it sends result code 1 to the callback and event 1, with a resolved package name, to the
 * segment. Any exception is printed and swallowed.
 */
package app.download.install;

import app.download.manager.DownloaderManager;
import downloader.aidl.DownloadSegment;
import app.callback.DownloadCallbacks.InstallCallback;
import app.download.PackageInstaller;
import app.download.AppGlobals;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public final class InstallTask implements Runnable {
    public final Context context;
    public final DownloadInfo info;
    public final int installType;

    public InstallTask(Context context, DownloadInfo info, int installType) {
        this.context = context;
        this.info = info;
        this.installType = installType;
    }

    @Override
    public void run() {
        InstallCallback callback = AppGlobals.getInstance().installCallback;
        DownloadSegment segment = DownloaderManager.getInstance(context).getDownloadSegment(info.getHashId());
        if (callback != null || segment != null) {
            File apkFile = new File(info.savePath, info.name);
            if (apkFile.exists()) {
                try {
                    PackageInfo packageInfo = PackageInstaller.getPackageInfo(info, apkFile);
                    if (packageInfo != null) {
                        String packageName;
                        // With installType 1 the name read from the APK always wins. Otherwise the
                        // download's own package name is used, falling back to the APK's name when
                        // it is empty.
                        if (installType != 1 && !TextUtils.isEmpty(info.packageName)) {
                            packageName = info.packageName;
                        } else {
                            packageName = packageInfo.packageName;
                        }

                        if (callback != null) {
                            callback.onInstallResult(info.getHashId(), 1);
                        }

                        if (segment != null) {
                            segment.onEvent(1, info, packageName, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
