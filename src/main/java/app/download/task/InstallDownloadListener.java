/*
 * Tracks one download's lifecycle for its notification and, once the download finishes, decides
 * whether to install it. Most callbacks, unless the download is set to auto-install without
 * notification, forward to the base listener and update a DownloadNotifier kept in
 * DownloadNotifierRegistry under the download's hash id. When none is registered, an
 * InstallNotifier is built from the stored app fields. The statuses written are 1 started, 2
 * paused, -1 failed, -2 canceled, -3 finished, 4 succeeded and 11 install started.
 * onDownloadFinished then queues an InstallTask on the engine's executor with the install type it
 * chose.
 */
package app.download.task;

import app.download.install.InstallTask;
import app.download.manager.DownloadEngine;
import download.notification.DownloadNotifier;
import download.notification.DownloadNotifierRegistry;
import downloader.aidl.BaseDownloadListener;
import downloader.aidl.ExtendedDownloadListener;
import downloader.task.DownloadTaskSettings;
import app.download.PackageInstaller;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallDownloadListener extends BaseDownloadListener implements ExtendedDownloadListener {
    public int downloadId;
    /**
     * When set, buildRecord returns this instead of building a new record.
     */
    public DownloadNotifier notifier;
    public Context appContext;
    public String appName;
    public String packageName;
    public String versionName;
    public String appId;

    public InstallDownloadListener(Context context, int downloadId, String appName, String packageName, String versionName, String appId) {
        // Keeps the application context of the given one, or the engine's context when context is
        // null.
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = DownloadEngine.getContext();
        }

        this.downloadId = downloadId;
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.appId = appId;
    }

    @Override
    public void onDownloadFinished(DownloadInfo info) {
        if (info != null && appContext != null) {
            // Only the notification update is gated here; the install decision below runs for any
            // non-null info.
            if (info.canShowNotification() && !info.isAutoInstallWithoutNotification()) {
                super.onDownloadFinished(info);
                updateRecordStatus(-3, info, null, false);
            }

            boolean autoInstallWhenResume = false;
            Context context = DownloadEngine.getContext();
            // Installation is considered only for downloads that were not auto-resumed, or for
            // auto-resumed ones marked to install on resume.
            if (!info.autoResumed || info.autoInstallOnResume) {
                String extraJson = info.extra;
                boolean fromSdk = false;
                if (!TextUtils.isEmpty(extraJson)) {
                    try {
                        JSONObject extraObj = new JSONObject(extraJson);
                        fromSdk = extraObj.optBoolean("bind_app", false);
                        boolean autoInstallWithNotification = extraObj.optBoolean("auto_install_with_notification", true);
                        // The download counts as bound to the SDK when bind_app is true or
                        // auto_install_with_notification is false. Extra that cannot be parsed
                        // leaves fromSdk false.
                        if (fromSdk || !autoInstallWithNotification) {
                            fromSdk = true;
                        } else {
                            fromSdk = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Only APK downloads not bound to the SDK are installed automatically by this
                // path.
                if (!fromSdk && !TextUtils.isEmpty(info.mimeType) && info.mimeType.equals("application/vnd.android.package-archive")) {
                    autoInstallWhenResume = true;
                }
            }

            // A per-download setting auto_install_when_resume of 1 forces installation even when
            // the checks above declined it.
            if (!autoInstallWhenResume && DownloadTaskSettings.getForId(info.getHashId()).getInt("auto_install_when_resume", 0) == 1) {
                autoInstallWhenResume = true;
            }

            // The type comes from PackageInstaller.startInstall when installing and is 2
            // otherwise. InstallTask prefers the APK's package name only for type 1.
            int installType = autoInstallWhenResume ? PackageInstaller.startInstall(context, info.getHashId(), false) : 2;

            // Queued whether or not an install started, so the callback and segment still hear of
            // the finished file.
            DownloadEngine.getExecutor().execute(new InstallTask(context, info, installType));

        }
    }

    @Override
    public void onCanceled(DownloadInfo info) {
        if (info != null && !info.isAutoInstallWithoutNotification()) {
            super.onCanceled(info);
            updateRecordStatus(-2, info, null, false);
        }
    }

    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
        if (info != null && appContext != null) {
            if (info.canShowNotification() && !info.isAutoInstallWithoutNotification()) {
                super.onFailed(info, e);
                updateRecordStatus(-1, info, e, false);
            }
        }
    }

    @Override
    public void onStarted(DownloadInfo info) {
        if (info != null && !info.isAutoInstallWithoutNotification()) {
            super.onStarted(info);
            // Registers or rebinds the record before the first status update. Only this start and
            // onInstallStarted ask for a progress notification.
            saveRecord(info);
            updateRecordStatus(1, info, null, true);
        }
    }

    @Override
    public void onPaused(DownloadInfo info) {
        if (info != null && !info.isAutoInstallWithoutNotification()) {
            super.onPaused(info);
            updateRecordStatus(2, info, null, false);
        }
    }

    @Override
    public void onSucceeded(DownloadInfo info) {
        if (info != null && !info.isAutoInstallWithoutNotification()) {
            super.onSucceeded(info);
            markRecordInstalled(info);
        }
    }

    public DownloadNotifier buildRecord() {
        DownloadNotifier record = notifier;
        // With notifier unset, each call builds a new InstallNotifier from the stored fields, or
        // returns null when appContext is null.
        if (record == null) {
            if (appContext != null) {
                record = new InstallNotifier(appContext, downloadId, appName, packageName, versionName, appId);
            }
        }
        return record;
    }

    public final void saveRecord(DownloadInfo info) {
        if (info != null && info.canShowNotification()) {
            DownloadNotifier record = DownloadNotifierRegistry.getInstance().getNotifier(info.getHashId());
            if (record == null) {
                record = buildRecord();
                DownloadNotifierRegistry.getInstance().addNotifier(record);
            } else {
                record.bindInfo(info);
            }
        }
    }

    public final void updateRecordStatus(int status, DownloadInfo info, BaseException e, boolean postProgressNotification) {
        // Status 4 is left to markRecordInstalled.
        if (info != null && info.canShowNotification() && status != 4) {
            DownloadNotifier record = DownloadNotifierRegistry.getInstance().getNotifier(info.getHashId());
            // A record built here is registered, as in saveRecord, so later callbacks find it.
            if (record == null) {
                record = buildRecord();
                DownloadNotifierRegistry.getInstance().addNotifier(record);
            }

            // On completion (-3) both fields take the same value; other statuses store the
            // downloaded count as curBytes.
            record.totalBytes = info.totalBytes;
            if (status == -3) {
                record.curBytes = info.totalBytes;
            } else {
                record.curBytes = info.getCurBytes();
            }

            // onStatusChanged fires only on a real change, so repeated updates with the same
            // status just refresh the byte counts.
            if (record.status != status) {
                record.status = status;
                record.onStatusChanged(e, postProgressNotification);
            }
        }
    }

    /**
     * Only downloads whose state reads 4 are marked, with the same fields as
     * updateRecordStatus.
     */
    public final void markRecordInstalled(DownloadInfo info) {
        if (info != null && info.canShowNotification() && info.getStatus() == 4) {
            DownloadNotifier record = DownloadNotifierRegistry.getInstance().getNotifier(info.getHashId());
            // Unlike saveRecord and updateRecordStatus, a record built here is not added to the
            // registry.
            if (record == null) {
                record = buildRecord();
            }

            long downloadedBytes = info.getCurBytes();
            long totalBytes = info.totalBytes;
            record.curBytes = downloadedBytes;
            record.totalBytes = totalBytes;
            record.status = 4;
            record.onStatusChanged(null, false);
        }
    }

    @Override
    public void onInstallStarted(DownloadInfo info) {
        // Runs whatever isAutoInstallWithoutNotification reads, unlike the other callbacks.
        // updateRecordStatus still requires canShowNotification.
        updateRecordStatus(11, info, null, true);
    }
}
