package ad.download.core.api.base.listener;

import ad.download.core.api.base.info.DownloadShortInfo;
import ad.download.core.api.base.model.DownloadControlConfig;
import ad.download.core.api.base.model.DownloadStatusChangeListener;
import app.ad.model.DownloadModel;

/** Stand-in for the ad SDK's download library (not served): a status listener that ignores every call. */
public class EmptyDownloadStatusListener implements DownloadStatusChangeListener {
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadControlConfig controlConfig) {
    }

    @Override
    public void onDownloadActive(DownloadShortInfo info, int percent) {
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo info, int percent) {
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo info) {
    }

    @Override
    public void onInstalled(DownloadShortInfo info) {
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo info) {
    }
}
