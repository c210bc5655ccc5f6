/*
 * Click handler for the delete-task dialog. When built with deleteFiles true, it passes the
 * activity, the download and the action type to DownloadTaskDeleteActivity.OooO00o. In every case
 * it then finishes the activity.
 */
package app.download.dialog;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class DeleteTaskClickListener implements DialogInterface.OnClickListener {

    public final DownloadTaskDeleteActivity activity;
    public final boolean deleteFiles;
    public final DownloadInfo downloadInfo;
    public final int actionType;

    public DeleteTaskClickListener(DownloadTaskDeleteActivity activity, boolean deleteFiles, DownloadInfo downloadInfo, int actionType) {
        this.activity = activity;
        this.deleteFiles = deleteFiles;
        this.downloadInfo = downloadInfo;
        this.actionType = actionType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OooO00o runs before finish. With deleteFiles false, the click does nothing but close the
        // activity.
        if (deleteFiles) {
            DownloadTaskDeleteActivity.OooO00o(activity, downloadInfo, actionType);
        }
        activity.finish();
    }
}
