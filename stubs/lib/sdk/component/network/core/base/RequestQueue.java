package lib.sdk.component.network.core.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the ad network library's request queue (not served): runs each added request over
 * OkHttp on a small thread pool.
 */
public class RequestQueue {

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public final ExecutorService executor = Executors.newFixedThreadPool(4);

    public void add(final Request<?> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.perform(client);
            }
        });
    }
}
