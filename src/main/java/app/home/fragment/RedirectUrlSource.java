/*
 * Observable source that makes one request to a fixed address and emits the redirect target found
 * in the response's Location header. It emits an error instead when the request fails or no target
 * comes back.
 */
package app.home.fragment;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

//获取跳转路径
public class RedirectUrlSource implements ObservableOnSubscribe<String> {

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        String url = null;
        try {
            String addr = "https://cdn.seovx.com/?mom=302";
            HttpURLConnection connection = (HttpURLConnection) new URL(addr).openConnection();
            // With redirects turned off, getHeaderField reads the redirect response itself, so its
            // Location value is returned rather than followed.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(5000);
            url = connection.getHeaderField("Location");
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(url)) {
            emitter.onNext(url);
        } else {
            emitter.onError(new Throwable("url is null"));
        }

    }

    public RedirectUrlSource(HomeFragment fragment) {
    }
}
