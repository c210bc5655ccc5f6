/*
 * Single callback delivering a keyed result with three JSON objects.
 */
package app.download.callback;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(String key, JSONObject data, JSONObject headers, JSONObject other);
}
