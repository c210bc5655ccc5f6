/*
 * Plain holder for a download's configuration: context, notification setup, listeners, retry flag,
 * threshold, resolver and callbacks, with defaults.
 */
package app.download.manager;

import sdk.download.core.downloader.impl.api.NotificationConfig;
import downloader.aidl.DownloadCallbacks;
import sdk.download.core.downloader.impl.model.DownloadSettings;
import downloader.aidl.TaskListener;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DownloadBuilder {
    public final Context appContext;
    public NotificationConfig notificationConfig;
    /**
     * Starts empty and mutable, so callers add listeners directly.
     */
    public List<TaskListener> interceptors = new ArrayList<>();

    public boolean autoRetry = true;
    public int threshold = 1056964607;
    public DownloadSettings settings;
    public TaskResolver resolver;
    public DownloadCallbacks eventListener;

    public DownloadBuilder(Context context) {
        this.appContext = context;
    }
}
