package app.download.model;

import app.sdk.core.download.api.model.DownloadModel;
import app.sdk.core.download.api.model.Handler2;
import app.sdk.core.download.api.model.PrefsHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Read-only view of a download entry that groups its model, handler, preference state and JSON
 * data.
 */
public interface Metadata {
    long getTimestamp();

    JSONObject getReportData();

    JSONObject getConfig();

    List<String> getUrlList();

    Object getTag();

    boolean isEnabled();

    String getUrl();

    JSONObject getSettings();

    /**
     * Each of the three typed getters below gives the matching app.sdk model object for this
     * entry.
     */
    DownloadModel getDownloadModel();

    Handler2 getHandler();

    long getDuration();

    String getName();

    String getVersionName();

    int getStatus();

    JSONObject getExtra();

    String getIconUrl();

    int getType();

    String getTitle();

    String getDescription();

    boolean isHidden();

    boolean isReady();

    PrefsHelper getPrefsHelper();
}
