/*
 * Tests the round trip from page script to native handler and back through JsBridgeClient. setUp
 * registers two handlers on a WebView. greet resolves with the given name and the method name from
 * Environment; refuse rejects with code 3. setUp then fetches the interface object exposed under
 * JsBridge2. call passes a JSON request to that object, runs the main looper so the reply is
 * posted, and returns the last script evaluated in the WebView for comparison.
 */
package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the ad page's host: builds a bridge over a WebView, registers native methods and calls
 * them the way the page's script does.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeClientTest {

    private WebView webView;
    private DefaultBridge page;

    @Before
    public void setUp() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        BridgeConfig config = new BridgeConfig();
        config.webView = webView;
        new JsBridgeClient(config)
                .register("greet", new JsHandler<JSONObject, JSONObject>() {
                    @Override
                    public void execute(JSONObject param, Environment env) {
                        // Any JSON error becomes a rejection, so the page still gets a callback.
                        try {
                            // Without a name the handler resolves with null, which reaches the
                            // page as a success with an empty data object, as the cb5 call shows.
                            if (!param.has("name")) {
                                resolveNull();
                                return;
                            }
                            resolve(new JSONObject().put("hello", param.getString("name")).put("method", env.name));
                        } catch (Exception e) {
                            reject(e);
                        }
                    }

                    @Override
                    public void cleanup() {
                    }
                })
                .register("refuse", new JsHandler<JSONObject, JSONObject>() {
                    @Override
                    public void execute(JSONObject param, Environment env) {
                        reject(new JsBridgeException(3, "not allowed"));
                    }

                    @Override
                    public void cleanup() {
                    }
                });
        // The bridge object is read back from the WebView's shadow under the name the client gave
        // it; the cast fails unless it is a DefaultBridge.
        page = (DefaultBridge) shadowOf(webView).getJavascriptInterface("JsBridge2");
    }

    private String call(String json) {
        page.call(json);
        // The reply is evaluated through the main looper, so the looper must idle before the last
        // evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void resolveReachesPageAsSuccessOnEveryCall() {
        // A success carries code 1 and the handler's result as data, addressed to the callbackId
        // from the request.
        assertEquals("window.JsBridge2Callback && window.JsBridge2Callback(\"cb1\","
                        + "{\"code\":1,\"data\":{\"hello\":\"Ann\",\"method\":\"greet\"}})",
                call("{\"methodName\":\"greet\",\"params\":{\"name\":\"Ann\"},\"callbackId\":\"cb1\"}"));
        assertEquals("window.JsBridge2Callback && window.JsBridge2Callback(\"cb4\","
                        + "{\"code\":1,\"data\":{\"hello\":\"Bo\",\"method\":\"greet\"}})",
                call("{\"methodName\":\"greet\",\"params\":{\"name\":\"Bo\"},\"callbackId\":\"cb4\"}"));
        assertEquals("window.JsBridge2Callback && window.JsBridge2Callback(\"cb5\",{\"code\":1,\"data\":{}})",
                call("{\"methodName\":\"greet\",\"params\":{},\"callbackId\":\"cb5\"}"));
    }

    @Test
    public void rejectAndUnknownMethodReachPageAsFailure() {
        // A rejection passes the JsBridgeException's code and message on; an unregistered method
        // name gets code -2 with the name in the message.
        assertEquals("window.JsBridge2Callback && window.JsBridge2Callback(\"cb2\",{\"code\":3,\"msg\":\"not allowed\"})",
                call("{\"methodName\":\"refuse\",\"params\":{},\"callbackId\":\"cb2\"}"));
        assertEquals("window.JsBridge2Callback && window.JsBridge2Callback(\"cb3\",{\"code\":-2,\"msg\":\"Method not found: nope\"})",
                call("{\"methodName\":\"nope\",\"params\":{},\"callbackId\":\"cb3\"}"));
    }
}
