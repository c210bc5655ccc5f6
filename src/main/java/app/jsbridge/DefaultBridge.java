/*
 * Connects a WebView page to the method registry. init turns on JavaScript and exposes this object
 * as JsBridge2. call parses the page's JSON into a JsMessage and dispatches it on the main thread.
 * sendCallback evaluates a script that passes the result to the page's JsBridge2Callback. Both
 * directions go through mainHandler, because JavaScript interface methods are invoked off the main
 * thread while WebView and UI work must run on it.
 */
package app.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Bridge over a WebView: the page calls window.JsBridge2.call(json) with methodName, params and
 * callbackId; the result comes back as window.JsBridge2Callback(callbackId, envelope).
 */
public class DefaultBridge extends JsBridge {

    public WebView webView;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(BridgeConfig config, SecurityPolicy policy) {
        // Base setup runs before the interface is exposed, so the page cannot call into a
        // half-initialised bridge.
        super.init(config, policy);
        webView = config.webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "JsBridge2");
    }

    @JavascriptInterface
    public void call(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JsMessage.Builder builder = new JsMessage.Builder();
            builder.version = object.optString("version", null);
            builder.type = object.optString("type", null);
            builder.methodName = object.optString("methodName", null);
            // Missing params default to an empty object string, so a message without params still
            // decodes as an empty object; the other fields default to null.
            builder.params = object.optString("params", "{}");
            builder.callbackId = object.optString("callbackId", null);
            final JsMessage message = new JsMessage(builder);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Environment environment = new Environment();
                    environment.name = message.methodName;
                    environment.context = webView.getContext();
                    registry.dispatch(message, environment);
                }
            });
        } catch (Exception e) {
            // Any parse failure is reported with the raw text and the call is dropped, so no
            // callback reaches the page.
            app.common.core.util.JsBridgeResults.reportError(new IllegalArgumentException("Bad js message: " + json, e));
        }
    }

    @Override
    public void sendCallback(String data, JsMessage message) {
        // callbackId is quoted as a JavaScript string literal, while data is inserted unquoted and
        // must already be a valid expression such as a JSON envelope. The leading check skips the
        // call when the page has not defined JsBridge2Callback.
        final String script = "window.JsBridge2Callback && window.JsBridge2Callback("
                + JSONObject.quote(message.callbackId) + "," + data + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
