package app.net.mm131;

import OooO.OooOOOO.h;
import OooO.OooOOOO.u5e73u7b49;
import OooO.OooOOOO.u7231u56fd;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

public interface MmApi {
    /**
     * 新图片列表
     */
    @u5e73u7b49("http://api.mm131a.com:88/mm131/getNewPicAndRecommendList")
    Observable<ResponseBody> getNewPicAndRecommendList(@h("lastIndex") String lastIndex,
                                                  @u7231u56fd("token") String token,
                                                  @u7231u56fd("applicationId") String appId,
                                                  @u7231u56fd("api_version") String api_version,
                                                  @u7231u56fd("did") String did,
                                                  @u7231u56fd("appkey") String appKey,
                                                  @u7231u56fd("channel") String channel,
                                                  @u7231u56fd("client_version") String clientVersion,
                                                  @u7231u56fd("versionCode") String versionCode,
                                                  @u7231u56fd("packageName") String packageName,
                                                  @u7231u56fd("timestamp") String timestamp,
                                                  @u7231u56fd("sign") String sign,
                                                  @u7231u56fd("refer") String refer);


    /**
     * 最热图片列表
     */
    @u5e73u7b49("http://api.mm131a.com:88/mm131/getHotPicAndRecommendList")
    Observable<ResponseBody> getHotPicAndRecommendList(@h("lastIndex") String lastIndex,
                                                  @u7231u56fd("token") String token,
                                                  @u7231u56fd("applicationId") String appId,
                                                  @u7231u56fd("api_version") String api_version,
                                                  @u7231u56fd("did") String did,
                                                  @u7231u56fd("appkey") String appKey,
                                                  @u7231u56fd("channel") String channel,
                                                  @u7231u56fd("client_version") String clientVersion,
                                                  @u7231u56fd("versionCode") String versionCode,
                                                  @u7231u56fd("packageName") String packageName,
                                                  @u7231u56fd("timestamp") String timestamp,
                                                  @u7231u56fd("sign") String sign,
                                                  @u7231u56fd("refer") String refer);


    /**
     * 具体图片
     */
    @u5e73u7b49("http://api.mm131a.com:88/mm131/getArticlePicDetail")
    Observable<ResponseBody> getArticlePicDetail(@h("apid") String apid,
                                                         @u7231u56fd("token") String token,
                                                         @u7231u56fd("applicationId") String appId,
                                                         @u7231u56fd("api_version") String api_version,
                                                         @u7231u56fd("did") String did,
                                                         @u7231u56fd("appkey") String appKey,
                                                         @u7231u56fd("channel") String channel,
                                                         @u7231u56fd("client_version") String clientVersion,
                                                         @u7231u56fd("versionCode") String versionCode,
                                                         @u7231u56fd("packageName") String packageName,
                                                         @u7231u56fd("timestamp") String timestamp,
                                                         @u7231u56fd("sign") String sign,
                                                         @u7231u56fd("refer") String refer);

    /**
     * 搜索内容
     */
    @u5e73u7b49("http://api.mm131a.com:88/mm131/searchContent21")
    Observable<ResponseBody> searchContent(@h("keywords") String keywords,
                                             @h("pageSize") String pageSize,
                                             @h("lastId") String lastId,
                                             @h("contentType") String contentType,
                                           @u7231u56fd("token") String token,
                                             @u7231u56fd("applicationId") String appId,
                                             @u7231u56fd("api_version") String api_version,
                                             @u7231u56fd("did") String did,
                                             @u7231u56fd("appkey") String appKey,
                                             @u7231u56fd("channel") String channel,
                                             @u7231u56fd("client_version") String clientVersion,
                                             @u7231u56fd("versionCode") String versionCode,
                                             @u7231u56fd("packageName") String packageName,
                                             @u7231u56fd("timestamp") String timestamp,
                                             @u7231u56fd("sign") String sign,
                                             @u7231u56fd("refer") String refer);
}
