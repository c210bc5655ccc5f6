package ad.download.core.lib.control.model;

import ad.download.core.api.base.model.DownloadControlConfig;
import ad.download.core.api.base.model.DownloadEventConfig;
import app.ad.model.DownloadModel;

/** Stand-in for the ad SDK's download library (not served): a model with its two configs, under the model id. */
public class ModelBox {
    public final long id;
    public final DownloadModel model;
    public final DownloadEventConfig eventConfig;
    public final DownloadControlConfig controlConfig;

    public ModelBox(long id, DownloadModel model, DownloadEventConfig eventConfig, DownloadControlConfig controlConfig) {
        this.id = id;
        this.model = model;
        this.eventConfig = eventConfig;
        this.controlConfig = controlConfig;
    }
}
