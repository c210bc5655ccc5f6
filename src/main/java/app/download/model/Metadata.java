/*
 * Declares a read-only view of a download entry, covering identifiers, JSON blocks, URLs, tags and
 * event settings. Three methods hand back the DownloadModel, Handler2 and PrefsHelper types, which
 * this package group implements as Article, Draft and ReaderState.
 */
package app.download.model;

import app.sdk.core.download.api.model.DownloadModel;
import app.sdk.core.download.api.model.Handler2;
import app.sdk.core.download.api.model.PrefsHelper;

import java.util.List;

import org.json.JSONObject;

public interface Metadata {
    long getModelId();

    JSONObject getPayloadJson();

    JSONObject getAdJson();

    List<String> getTags();

    Object getAttachment();

    boolean isAd();

    String getDownloadUrl();

    JSONObject getStatusJson();

    /**
     * Returns the download-side model; Article is the implementation of DownloadModel found
     * alongside.
     */
    DownloadModel toDownloadModel();

    Handler2 toDraft();

    long getExtValue();

    String getLogExtra();

    String getPackageName();

    int getDownloadId();

    JSONObject getExtras();

    String getOpenUrl();

    int getFunnelType();

    String getEventTag();

    String getEventRefer();

    boolean isV3Event();

    boolean isEnableNewActivity();

    PrefsHelper getPrefs();
}
