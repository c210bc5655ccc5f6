package app.net.mm131;

import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Header;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

public interface MmApi {
    /**
     * 新图片列表
     */
    @GET("https://api.mm131a.com/mm131/getNewPicAndRecommendList")
    Observable<ResponseBody> getNewPicAndRecommendList(@Query("lastIndex") String lastIndex,
                                                  @Header("token") String token,
                                                  @Header("applicationId") String appId,
                                                  @Header("api_version") String api_version,
                                                  @Header("did") String did,
                                                  @Header("appkey") String appKey,
                                                  @Header("channel") String channel,
                                                  @Header("client_version") String clientVersion,
                                                  @Header("versionCode") String versionCode,
                                                  @Header("packageName") String packageName,
                                                  @Header("timestamp") String timestamp,
                                                  @Header("sign") String sign,
                                                  @Header("refer") String refer);


    /**
     * 最热图片列表
     */
    @GET("https://api.mm131a.com/mm131/getHotPicAndRecommendList")
    Observable<ResponseBody> getHotPicAndRecommendList(@Query("lastIndex") String lastIndex,
                                                  @Header("token") String token,
                                                  @Header("applicationId") String appId,
                                                  @Header("api_version") String api_version,
                                                  @Header("did") String did,
                                                  @Header("appkey") String appKey,
                                                  @Header("channel") String channel,
                                                  @Header("client_version") String clientVersion,
                                                  @Header("versionCode") String versionCode,
                                                  @Header("packageName") String packageName,
                                                  @Header("timestamp") String timestamp,
                                                  @Header("sign") String sign,
                                                  @Header("refer") String refer);


    /**
     * 具体图片
     */
    @GET("https://api.mm131a.com/mm131/getArticlePicDetail")
    Observable<ResponseBody> getArticlePicDetail(@Query("apid") String apid,
                                                         @Header("token") String token,
                                                         @Header("applicationId") String appId,
                                                         @Header("api_version") String api_version,
                                                         @Header("did") String did,
                                                         @Header("appkey") String appKey,
                                                         @Header("channel") String channel,
                                                         @Header("client_version") String clientVersion,
                                                         @Header("versionCode") String versionCode,
                                                         @Header("packageName") String packageName,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Header("refer") String refer);

    /**
     * 搜索内容
     */
    @GET("https://api.mm131a.com/mm131/searchContent21")
    Observable<ResponseBody> searchContent(@Query("keywords") String keywords,
                                             @Query("pageSize") String pageSize,
                                             @Query("lastId") String lastId,
                                             @Query("contentType") String contentType,
                                           @Header("token") String token,
                                             @Header("applicationId") String appId,
                                             @Header("api_version") String api_version,
                                             @Header("did") String did,
                                             @Header("appkey") String appKey,
                                             @Header("channel") String channel,
                                             @Header("client_version") String clientVersion,
                                             @Header("versionCode") String versionCode,
                                             @Header("packageName") String packageName,
                                             @Header("timestamp") String timestamp,
                                             @Header("sign") String sign,
                                             @Header("refer") String refer);
}
