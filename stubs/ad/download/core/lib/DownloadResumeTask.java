package ad.download.core.lib;

import ad.download.core.api.base.model.DownloadControlConfig;
import ad.download.core.api.base.model.DownloadEventConfig;
import ad.download.core.lib.control.model.ModelManager;
import app.ad.model.DownloadModel;

/**
 * Stand-in for the ad SDK's download library (not served): run on the main thread when a download resumes; registers the ad's model and
 * configs again so later clicks find them.
 */
public class DownloadResumeTask implements Runnable {
    public final DownloadDispatcher dispatcher;
    public final DownloadModel model;
    public final DownloadControlConfig controlConfig;
    public final DownloadEventConfig eventConfig;

    public DownloadResumeTask(DownloadDispatcher dispatcher, DownloadModel model,
                              DownloadControlConfig controlConfig, DownloadEventConfig eventConfig) {
        this.dispatcher = dispatcher;
        this.model = model;
        this.controlConfig = controlConfig;
        this.eventConfig = eventConfig;
    }

    @Override
    public void run() {
        if (model == null) {
            return;
        }
        ModelManager manager = ModelManager.Holder.INSTANCE;
        manager.models.put(model.getId(), model);
        if (eventConfig != null) {
            manager.eventConfigs.put(model.getId(), eventConfig);
        }
        if (controlConfig != null) {
            manager.controlConfigs.put(model.getId(), controlConfig);
        }
    }
}
