package app.ad.model;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import ad.download.core.api.base.info.DeepLink;
import ad.download.core.api.base.model.QuickAppModel;

/**
 * Stand-in for the ad SDK's download library (not served): the ad's app-download model, as read by the download controller and the
 * DialogProvider.
 */
public interface DownloadModel {
    long getId();

    DeepLink getDeepLink();

    String getPackageName();

    QuickAppModel getQuickAppModel();

    JSONObject getExtraSettings();

    String getFilePath();

    void setFilePath(String filePath);

    String getMd5();

    boolean isAd();

    String getLogExtra();

    String getDownloadUrl();

    String getName();

    List<String> getBackupUrls();

    boolean isShowNotification();

    String getFileName();

    boolean isNeedWifi();

    long getExpectFileLength();

    String getIconUrl();

    boolean isAutoResume();

    boolean isNeedIndependentProcess();

    String getMonitorScene();

    boolean isAutoInstall();

    JSONObject getDownloadSettings();

    String getMimeType();

    boolean isShowToast();

    String getStartToast();

    Map<String, String> getHeaders();

    String getNotificationJumpUrl();

    int getBusinessType();

    int getExecutorGroup();

    int getVersionCode();

    String getVersionName();
}
