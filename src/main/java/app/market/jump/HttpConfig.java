/*
 * Mutable holder of HTTP settings: an OkHttp client plus empty parameter and header maps, with
 * enabled defaulting to true and retryCount to zero. It is reached through the static instance
 * field. Callers must assign that field before calling getInstance, which otherwise throws
 * IllegalStateException.
 */
package app.market.jump;

import app.market.jump.url.ConfigMarker;
import app.market.jump.url.Placeholder;
import app.market.jump.url.UrlProvider;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public final class HttpConfig {
    /**
     * OkHttp实例
     */
    public OkHttpClient client;

    public boolean enabled = true;
    public int retryCount;
    public UrlProvider urlProvider;
    public HashMap<String, Object> params;

    public HashMap<String, String> headers;

    public Placeholder placeholder;

    public ConfigMarker marker;

    /**
     * @param client OkHttp实例
     */
    public HttpConfig(OkHttpClient client) {
        this.client = client;
        this.params = new HashMap<>();
        this.headers = new HashMap<>();
    }

    public volatile static HttpConfig instance;

    public static HttpConfig getInstance() {
        if (instance == null)
            throw new IllegalStateException("You haven't initialized the configuration yet");
        return instance;
    }

}
