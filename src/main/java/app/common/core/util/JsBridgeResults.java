package app.common.core.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.jsbridge.JsBridgeException;

/**
 * The JS bridge's error reporting (set from BridgeConfig) and the envelopes its results travel in:
 * {"code":1,"data":...} for success, {"code":<error code>,"msg":...} for failure.
 */
public final class JsBridgeResults {

    public static boolean debugEnabled;

    public static boolean throwOnError;

    private JsBridgeResults() {
    }

    /**
     * throwOnError takes precedence over debugEnabled. With both flags false, the error is dropped
     * without a trace.
     */
    public static void reportError(RuntimeException e) {
        if (throwOnError) {
            throw e;
        }
        if (debugEnabled) {
            Log.e("JsBridge", e.getMessage(), e);
        }
    }

    public static String wrapSuccess(String data) {
        // data is inserted raw, so it must already be JSON text: "\"ok\"" gives
        // {"code":1,"data":"ok"}, but a bare abc would produce invalid JSON.
        return "{\"code\":1,\"data\":" + data + "}";
    }

    public static String wrapError(Throwable e) {
        JSONObject envelope = new JSONObject();
        try {
            // Any non-bridge throwable, including null, gets code -1. A null message becomes "".
            envelope.put("code", e instanceof JsBridgeException ? ((JsBridgeException) e).code : -1);
            envelope.put("msg", e == null || e.getMessage() == null ? "" : e.getMessage());
        } catch (JSONException ignore) {
        }
        return envelope.toString();
    }
}
