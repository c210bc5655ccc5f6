package app.sdk.core.download.api.model;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.sdk.core.download.api.info.Metrics;
import app.sdk.core.download.api.info.TaskInfo;
import downloader.aidl.ConnectionPool;

/** Stand-in for the ad library's DownloadModel type (not served): the members its project model implements. */
public interface DownloadModel {
    int getCount();

    List<String> getUrlList();

    String getUrl();

    List<String> getBackupUrls();

    DownloadModel setTag(String id);

    Metrics getMetrics();

    String getMimeType();

    boolean isHidden();

    String getLabel();

    boolean isRefUrlMatched();

    Map<String, String> getHeaders();

    String getBody();

    int getScore();

    long getExpectedSize();

    String getFilePath();

    long getCreatedAt();

    int getVersion();

    String getTitle();

    TaskInfo getInfo();

    JSONObject getExtra();

    long getUpdatedAt();

    String getAuthor();

    boolean isFlagged();

    int getLevel();

    String getDescription();

    JSONObject getSettings();

    String getSource();

    boolean isPublished();

    boolean isSilent();

    boolean isReady();

    String getCover();

    String getCategory();

    String getRefUrl();

    ConnectionPool getConnectionPool();

    String getTag();

    boolean isEnabled();
}
