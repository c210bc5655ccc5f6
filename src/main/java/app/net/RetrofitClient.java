package app.net;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static class SingletonHolder {
        public static final RetrofitClient instance = new RetrofitClient();
    }

    public final OkHttpClient client;

    public final Retrofit retrofit;

    public RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        this.client = builder.build();
        this.retrofit = new Retrofit.Builder()
                .baseUrl("http://baidu.com")
                .client(this.client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    /**
     * Validates the service interface and returns a proxy that implements it.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
