package app.sdk.core.download.api.model;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.sdk.core.download.api.info.Metrics;
import app.sdk.core.download.api.info.TaskInfo;
import downloader.aidl.ConnectionPool;

/** Stand-in for the ad library's PrefsHelper type (not served): the members its project model implements. */
public interface PrefsHelper {
    void setPage(int i);

    int getPage();

    int getTotal();

    boolean isLocked();

    boolean isDirty();

    boolean isVisible();

    boolean isRestricted();

    boolean isActive();

    void setActive(boolean z);
}
