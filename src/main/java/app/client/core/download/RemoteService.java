/*
 * Retrofit service whose two calls fetch fixed absolute JSON URLs, which override any base URL, as
 * raw ResponseBody streams.
 */
package app.client.core.download;

import retrofit2.http.GET;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

public interface RemoteService {

    @GET("https://data.example/207295.json")
    Observable<ResponseBody> fetchPage1();

    @GET("https://data.example/207293.json")
    Observable<ResponseBody> fetchPage2();
}
