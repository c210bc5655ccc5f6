package app.net;

import OooO.OooOOOO.h;
import OooO.OooOOOO.u5e73u7b49;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

public interface WeatherApi {
    @u5e73u7b49("https://wis.qq.com/weather/common")
    Observable<ResponseBody> getWeather(@h("source") String source,
                                        @h("province") String province,
                                        @h("city") String city,
                                        @h("county") String county,
                                        @h("weather_type") String weatherType);
}
