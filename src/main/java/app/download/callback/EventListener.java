/*
 * Success and failure callbacks, each with a code and JSON extras.
 */
package app.download.callback;

import org.json.JSONObject;

public interface EventListener {
    void onSuccess(int code, String response, JSONObject headers);
    void onFailure(int code, String message, JSONObject details);
}
