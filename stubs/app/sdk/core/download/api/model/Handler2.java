package app.sdk.core.download.api.model;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.sdk.core.download.api.info.Metrics;
import app.sdk.core.download.api.info.TaskInfo;
import downloader.aidl.ConnectionPool;

/** Stand-in for the ad library's Handler2 type (not served): the members its project model implements. */
public interface Handler2 {
    boolean isRead();

    int getPriority();

    String getUrl();

    String getTitle();

    String getLabel();

    JSONObject getExtras();

    String getContent();

    void setTitleCache(String value);

    String getTitleCache();

    JSONObject getParams();

    String getTag();

    String getSummary();

    String getSource();

    String getAuthorName();

    boolean isPinned();

    void setPriority(int value);

    Object getPayload();
}
