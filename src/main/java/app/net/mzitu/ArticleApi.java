package app.net.mzitu;

import OooO.OooOOOO.h;
import OooO.OooOOOO.u5e73u7b49;
import OooO.OooOOOO.u7231u56fd;

import OooO0Oo.OooO00o.OooO00o.OooO0O0.u6cd5u6cbb;

import okhttp3.ResponseBody;

/**
 * Every request passes the caller's page URL as the Referer header, and all endpoints are absolute
 * URLs, so no base URL is needed.
 */
public interface ArticleApi {


    /**
     * 排行榜  wp-json/wp/v2/r?page=1
     */
     @u5e73u7b49("https://list.gallery.example/wp-json/wp/v2/r")
     u6cd5u6cbb<ResponseBody> getRankList(@h("page") int page,
                                                         @u7231u56fd("Referer") String pageUrl);

     /**
      * Same list endpoint serves tag filtering and search below; they only add the tag or s query
      * parameter.
      */
     @u5e73u7b49("https://list.gallery.example/wp-json/wp/v2/n")
     u6cd5u6cbb<ResponseBody> getNovelList(@h("page") int page,
                                                          @u7231u56fd("Referer") String pageUrl);


    /**
     * 按标签获取文章列表
     */
    @u5e73u7b49("https://list.gallery.example/wp-json/wp/v2/n")
    u6cd5u6cbb<ResponseBody> getNovelListByTag(@h("tag") int tag,
                                                           @h("page") int page,
                                                           @u7231u56fd("Referer") String pageUrl);

    /**
     * 获取文章内容
     */
    @u5e73u7b49("https://post.gallery.example/wp-json/wp/v2/p")
    u6cd5u6cbb<ResponseBody> getPostById(@h("id") int id,
                                                           @u7231u56fd("Referer") String pageUrl);


    /**
     * 搜索文章
     */
    @u5e73u7b49("https://list.gallery.example/wp-json/wp/v2/n")
    u6cd5u6cbb<ResponseBody> searchNovelList(@h("s") String s,
                                                             @h("page") int page,
                                                             @u7231u56fd("Referer") String pageUrl);
}
