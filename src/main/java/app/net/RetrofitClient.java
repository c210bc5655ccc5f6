package app.net;

import OooO.p;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.BuiltInConverters;
import retrofit2.CallAdapter;
import retrofit2.CompletableFutureCallAdapterFactory;
import retrofit2.DefaultCallAdapterFactory;
import retrofit2.OptionalConverterFactory;
import retrofit2.Platform;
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
        Platform platform = Platform.PLATFORM;
        List converterFactories = new ArrayList<>();
        List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        HttpUrl baseUrlObj = HttpUrl.get("http://baidu.com");
        Objects.requireNonNull(baseUrlObj, "baseUrl == null");
        List<String> pathSegments = baseUrlObj.pathSegments();
        if ("".equals(pathSegments.get(pathSegments.size() - 1))) {
            Objects.requireNonNull(this.client, "client == null");
            Gson gson = new Gson();
            converterFactories.add(new GsonConverterFactory(gson));
            callAdapterFactories.add(new RxJava3CallAdapterFactory(null, true));
            Executor callbackExecutor = platform.defaultCallbackExecutor();
            List<CallAdapter.Factory> callAdapterFactoriesAll = new ArrayList<>(callAdapterFactories);
            DefaultCallAdapterFactory defaultCallAdapterFactory = new DefaultCallAdapterFactory(callbackExecutor);
            callAdapterFactoriesAll.addAll(platform.hasJava8Types
                    ? Arrays.asList(new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.INSTANCE, defaultCallAdapterFactory})
                    : Collections.singletonList(defaultCallAdapterFactory));
            List converterFactoriesAll = new ArrayList<>(converterFactories.size() + 1 + (platform.hasJava8Types ? 1 : 0));
            converterFactoriesAll.add(new BuiltInConverters());
            converterFactoriesAll.addAll(converterFactories);
            converterFactoriesAll.addAll(platform.hasJava8Types ? Collections.singletonList(OptionalConverterFactory.INSTANCE) : Collections.emptyList());
            this.retrofit = new Retrofit(this.client, baseUrlObj, Collections.unmodifiableList(converterFactoriesAll), Collections.unmodifiableList(callAdapterFactoriesAll), callbackExecutor, false);
            return;
        }
        throw new IllegalArgumentException("baseUrl must end in /: " + baseUrlObj);
    }

    /**
     * Validates the service interface and returns a proxy that implements it.
     */
    public <T> T create(Class<T> service) {
        Retrofit retrofit = this.retrofit;
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
        check.add(service);
        while (!check.isEmpty()) {
            Class<?> candidate = check.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != service) {
                    message.append(" which is an interface of ");
                    message.append(service.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(check, candidate.getInterfaces());
        }
        if (retrofit.validateEagerly) {
            Platform platform = Platform.PLATFORM;
            for (Method method : service.getDeclaredMethods()) {
                if (!(platform.hasJava8Types && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.loadServiceMethod(method);
                }
            }
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new p(retrofit, service));
    }
}
