package ad.download.core.lib.control.model;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.download.core.adbase.model.local.NativeDownloadModel;
import ad.download.core.api.base.model.DownloadControlConfig;
import ad.download.core.api.base.model.DownloadEventConfig;
import app.ad.model.DownloadModel;

/** Stand-in for the ad SDK's download library (not served): registry of the ads' models, configs and started-task records, by model id. */
public class ModelManager {
    public final Map<Long, DownloadModel> models = new ConcurrentHashMap<>();
    public final Map<Long, DownloadEventConfig> eventConfigs = new ConcurrentHashMap<>();
    public final Map<Long, DownloadControlConfig> controlConfigs = new ConcurrentHashMap<>();
    public final Map<Long, NativeDownloadModel> nativeModels = new ConcurrentHashMap<>();

    public ModelBox getModelBox(long id) {
        return new ModelBox(id, models.get(id), eventConfigs.get(id), controlConfigs.get(id));
    }

    public NativeDownloadModel getNativeModelById(long id) {
        return nativeModels.get(id);
    }

    public NativeDownloadModel getNativeModelByInfo(DownloadInfo info) {
        if (info == null) {
            return null;
        }
        for (NativeDownloadModel nativeModel : nativeModels.values()) {
            if (nativeModel.downloadId == info.getHashId()) {
                return nativeModel;
            }
        }
        return null;
    }

    public void putNativeModel(NativeDownloadModel nativeModel) {
        nativeModels.put(nativeModel.id, nativeModel);
    }

    public static class Holder {
        public static final ModelManager INSTANCE = new ModelManager();
    }
}
