package app.jsbridge;

import android.webkit.WebView;

/**
 * DefaultBridge.init reads webView once. Setting it later does not move the bridge.
 */
public class BridgeConfig {

    public WebView webView;

    /**
     * Used in place of a DefaultBridge over webView when set.
     */
    public JsBridge customBridge;

    /**
     * Turns handler results into JSON; org.json values need none.
     */
    public JsonConverter converter;

    public boolean debugEnabled;

    public boolean throwOnError;
}
