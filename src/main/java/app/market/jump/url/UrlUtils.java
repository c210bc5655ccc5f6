/*
 * Static helper; resolveUrl ignores the provider passed to it.
 */
package app.market.jump.url;

/**
 * desc   : 请求URL工具类
 */
public final class UrlUtils {

    public static String resolveUrl(UrlProvider urlProvider) {
        // 始终返回空串
        return "";
    }

}
