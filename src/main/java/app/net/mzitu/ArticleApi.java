/*
 * Declares Retrofit GET endpoints for gallery listings, a single post and search results. Each
 * annotation holds an absolute URL, so these calls do not use any base URL. Page, tag, id or
 * search text are sent as query parameters, and the caller's page URL is sent as the Referer
 * header. Each response arrives undecoded as a ResponseBody inside an Observable, so parsing and
 * threading are left to the subscriber.
 */
package app.net.mzitu;

import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Header;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

public interface ArticleApi {


    /**
     * 排行榜  wp-json/wp/v2/r?page=1
     */
     @GET("https://list.gallery.example/wp-json/wp/v2/r")
     Observable<ResponseBody> getRankList(@Query("page") int page,
                                                         @Header("Referer") String pageUrl);

     /**
      * Uses the same endpoint as the tag and search methods below; the list returned depends only
      * on which query parameters come with the page number.
      */
     @GET("https://list.gallery.example/wp-json/wp/v2/n")
     Observable<ResponseBody> getNovelList(@Query("page") int page,
                                                          @Header("Referer") String pageUrl);


    /**
     * 按标签获取文章列表
     */
    @GET("https://list.gallery.example/wp-json/wp/v2/n")
    Observable<ResponseBody> getNovelListByTag(@Query("tag") int tag,
                                                           @Query("page") int page,
                                                           @Header("Referer") String pageUrl);

    /**
     * 获取文章内容
     */
    @GET("https://post.gallery.example/wp-json/wp/v2/p")
    Observable<ResponseBody> getPostById(@Query("id") int id,
                                                           @Header("Referer") String pageUrl);


    /**
     * 搜索文章
     */
    @GET("https://list.gallery.example/wp-json/wp/v2/n")
    Observable<ResponseBody> searchNovelList(@Query("s") String s,
                                                             @Query("page") int page,
                                                             @Header("Referer") String pageUrl);
}
