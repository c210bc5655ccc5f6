package ad.download.core.api.base.listener;

import ad.download.core.api.base.model.DownloadControlConfig;
import ad.download.core.api.base.model.DownloadEventConfig;
import app.ad.model.DownloadModel;

/** Stand-in for the ad SDK's download library (not served): the host handles an item click. */
public interface ItemClickListener {
    void onItemClick(DownloadModel model, DownloadEventConfig eventConfig, DownloadControlConfig controlConfig);
}
