package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Stand-in for the download library's delete-task dialog host (not served). */
public class DownloadTaskDeleteActivity extends Activity {
    public static int lastActionType = -1;

    /** Reports the dialog's chosen action back to the host; the stand-in only keeps it. */
    public static void OooO00o(Activity activity, DownloadInfo info, int actionType) {
        lastActionType = actionType;
    }
}
