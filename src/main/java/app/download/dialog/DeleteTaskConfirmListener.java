/*
 * Confirm handler for the delete-task dialog, where the deleteFiles flag picks one of two paths.
 * With the flag true, it sets onlyWifi on the download, pauses the task and schedules a resume on
 * the main thread. Otherwise it hands the task to DownloadTaskDeleteActivity.OooO00o. The activity
 * is finished at once on either path.
 */
package app.download.dialog;

import app.download.manager.DownloaderManager;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class DeleteTaskConfirmListener implements DialogInterface.OnClickListener {

    public final DownloadTaskDeleteActivity activity;
    public final boolean deleteFiles;
    public final DownloadInfo downloadInfo;
    public final int actionType;

    public DeleteTaskConfirmListener(DownloadTaskDeleteActivity activity, boolean deleteFiles, DownloadInfo downloadInfo, int actionType) {
        this.activity = activity;
        this.deleteFiles = deleteFiles;
        this.downloadInfo = downloadInfo;
        this.actionType = actionType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (deleteFiles) {

            downloadInfo.onlyWifi = true;
            DownloaderManager.getInstance(activity).pause(downloadInfo.getHashId());
            final Handler handler = new Handler(Looper.getMainLooper());
            // Pause and resume both find the task by getHashId. The resume is posted 100 ms later
            // on the main looper, after finish below has already run. The Runnable keeps the
            // activity reachable until then, because it is the context passed to
            // DownloaderManager.getInstance.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DownloaderManager.getInstance(activity).resume(downloadInfo.getHashId());
                }
            }, 100L);
        } else {
            DownloadTaskDeleteActivity.OooO00o(activity, downloadInfo, actionType);
        }
        activity.finish();
    }
}
