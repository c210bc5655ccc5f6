package ad.download.core.api.base.model;

import ad.download.core.api.base.info.DownloadShortInfo;
import app.ad.model.DownloadModel;

/** Stand-in for the ad SDK's download library (not served): the status callbacks of an ad's download button. */
public interface DownloadStatusChangeListener {
    void onIdle();

    void onDownloadStart(DownloadModel model, DownloadControlConfig controlConfig);

    void onDownloadActive(DownloadShortInfo info, int percent);

    void onDownloadPaused(DownloadShortInfo info, int percent);

    void onDownloadFailed(DownloadShortInfo info);

    void onInstalled(DownloadShortInfo info);

    void onDownloadFinished(DownloadShortInfo info);
}
