package ad.download.core.lib.event;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.download.core.adbase.model.local.NativeDownloadModel;
import ad.download.core.lib.control.model.ModelBox;

/**
 * Stand-in for the ad SDK's download library (not served): ad events. The stand-in sends nothing; each event is kept in the outbox as
 * {tag, label, ad_id, ...extra}.
 */
public class AdEventHandler {
    public final List<JSONObject> outbox = new CopyOnWriteArrayList<>();

    public void sendEvent(String tag, String label, JSONObject extra, ModelBox modelBox) {
        send(tag, label, modelBox == null ? 0L : modelBox.id, extra);
    }

    public void sendEvent(String tag, String label, JSONObject extra, NativeDownloadModel nativeModel) {
        send(tag, label, nativeModel == null ? 0L : nativeModel.id, extra);
    }

    public void sendClickEvent(long adId, int clickType) {
        send(null, "click", adId, put(new JSONObject(), "click_type", clickType));
    }

    public void sendClickStatusEvent(long adId, int clickType, DownloadInfo info) {
        JSONObject extra = put(new JSONObject(), "click_type", clickType);
        if (info != null) {
            put(extra, "download_status", info.getStatus());
        }
        send(null, "click_status", adId, extra);
    }

    public void sendDialogClickEvent(long adId, boolean confirmed, int clickType) {
        JSONObject extra = put(new JSONObject(), "click_type", clickType);
        send(null, confirmed ? "dialog_confirm" : "dialog_click", adId, extra);
    }

    public void sendErrorEvent(String label, JSONObject error, long adId) {
        send(null, label, adId, error);
    }

    public void sendValueEvent(String tag, String label, JSONObject extra, long value, int extValue, ModelBox modelBox) {
        JSONObject json = extra == null ? new JSONObject() : extra;
        put(json, "value", value);
        put(json, "ext_value", extValue);
        send(tag, label, modelBox == null ? 0L : modelBox.id, json);
    }

    private void send(String tag, String label, long adId, JSONObject extra) {
        JSONObject event = new JSONObject();
        put(event, "tag", tag == null ? "embeded_ad" : tag);
        put(event, "label", label);
        put(event, "ad_id", adId);
        if (extra != null) {
            put(event, "extra", extra);
        }
        outbox.add(event);
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static class Holder {
        public static final AdEventHandler INSTANCE = new AdEventHandler();
    }
}
