package ad.download.core.adbase.model.ad;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import ad.download.core.api.base.info.DeepLink;
import ad.download.core.api.base.model.QuickAppModel;
import app.ad.model.DownloadModel;

/** Stand-in for the ad SDK's download library (not served): the download model of an app-install ad, plain values. */
public class AdDownloadModel implements DownloadModel {
    public long id;
    public long modelType;
    public boolean isAd = true;
    public DeepLink deepLink;
    public String packageName;
    public QuickAppModel quickAppModel;
    public JSONObject extraSettings;
    public String filePath;
    public String md5;
    public String logExtra;
    public String downloadUrl;
    public String name;
    public List<String> backupUrls;
    public boolean showNotification = true;
    public String fileName;
    public boolean needWifi;
    public long expectFileLength;
    public String iconUrl;
    public boolean autoResume = true;
    public boolean needIndependentProcess;
    public String monitorScene;
    public boolean autoInstall = true;
    public JSONObject downloadSettings;
    public String mimeType;
    public boolean showToast = true;
    public String startToast;
    public Map<String, String> headers;
    public String notificationJumpUrl;
    public int businessType;
    public int executorGroup;
    public int versionCode;
    public String versionName;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public DeepLink getDeepLink() {
        return deepLink;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public QuickAppModel getQuickAppModel() {
        return quickAppModel;
    }

    @Override
    public JSONObject getExtraSettings() {
        return extraSettings;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<String> getBackupUrls() {
        return backupUrls;
    }

    @Override
    public boolean isShowNotification() {
        return showNotification;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public boolean isNeedWifi() {
        return needWifi;
    }

    @Override
    public long getExpectFileLength() {
        return expectFileLength;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public boolean isAutoResume() {
        return autoResume;
    }

    @Override
    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    @Override
    public String getMonitorScene() {
        return monitorScene;
    }

    @Override
    public boolean isAutoInstall() {
        return autoInstall;
    }

    @Override
    public JSONObject getDownloadSettings() {
        return downloadSettings;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public boolean isShowToast() {
        return showToast;
    }

    @Override
    public String getStartToast() {
        return startToast;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getNotificationJumpUrl() {
        return notificationJumpUrl;
    }

    @Override
    public int getBusinessType() {
        return businessType;
    }

    @Override
    public int getExecutorGroup() {
        return executorGroup;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }
}
