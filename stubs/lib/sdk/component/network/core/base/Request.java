package lib.sdk.component.network.core.base;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the ad network library's request (not served): a GET of url whose body parse turns
 * into a result, handed to deliver on the queue's thread.
 */
public abstract class Request<T> {

    public final String url;

    public String tag;

    public Request(String url) {
        this.url = url;
    }

    public Request<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    protected abstract T parse(okhttp3.Response response) throws IOException;

    protected abstract void deliver(Response<T> response);

    void perform(OkHttpClient client) {
        Response<T> result;
        try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful()) {
                result = Response.success(parse(response));
            } else {
                result = Response.error(new IOException("HTTP " + response.code() + " for " + url));
            }
        } catch (Exception e) {
            result = Response.error(e);
        }
        deliver(result);
    }
}
