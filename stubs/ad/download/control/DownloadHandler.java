package ad.download.control;

import android.content.Context;

import ad.download.core.api.base.listener.DownloadButtonClickListener;
import ad.download.core.api.base.listener.ItemClickListener;
import ad.download.core.api.base.model.DownloadControlConfig;
import ad.download.core.api.base.model.DownloadEventConfig;
import ad.download.core.api.base.model.DownloadStatusChangeListener;
import app.ad.model.DownloadModel;

/** Stand-in for the ad SDK's download library (not served): what the ad SDK calls on one ad's download controller. */
public interface DownloadHandler {
    DownloadHandler setContext(Context context);

    DownloadHandler setModel(DownloadModel downloadModel);

    DownloadHandler setModelId(long id);

    DownloadHandler setEventConfig(DownloadEventConfig config);

    DownloadHandler setControlConfig(DownloadControlConfig config);

    DownloadHandler setItemClickListener(ItemClickListener listener);

    DownloadHandler setButtonClickListener(DownloadButtonClickListener listener);

    DownloadHandler addStatusListener(int key, DownloadStatusChangeListener listener);

    void attach();

    boolean detach(int key);

    boolean isAttached();

    long getDetachTime();

    void handleDownload(int actionType);

    void removeDownload(boolean inProcess);

    void release();
}
