package app.net;

import retrofit2.http.Query;
import retrofit2.http.GET;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

public interface WeatherApi {
    @GET("https://wis.qq.com/weather/common")
    Observable<ResponseBody> getWeather(@Query("source") String source,
                                        @Query("province") String province,
                                        @Query("city") String city,
                                        @Query("county") String county,
                                        @Query("weather_type") String weatherType);
}
