package ad.download.core.adbase.model.local;

import ad.download.core.api.base.model.DownloadControlConfig;
import ad.download.core.api.base.model.DownloadEventConfig;
import app.ad.model.DownloadModel;

/** Stand-in for the ad SDK's download library (not served): the record kept for an ad whose download task was started. */
public class NativeDownloadModel {
    public final long id;
    public final DownloadModel model;
    public final DownloadEventConfig eventConfig;
    public final DownloadControlConfig controlConfig;
    public final int taskId;
    public int downloadId;
    public long modelType;
    public String eventTag;
    public long lastResumeTime;
    public long lastResumeBytes;
    public long resumeEventTime;
    public boolean installedBeforeDownload;

    public NativeDownloadModel(DownloadModel model, DownloadEventConfig eventConfig,
                               DownloadControlConfig controlConfig, int taskId) {
        this.id = model.getId();
        this.model = model;
        this.eventConfig = eventConfig;
        this.controlConfig = controlConfig;
        this.taskId = taskId;
        this.downloadId = taskId;
    }
}
