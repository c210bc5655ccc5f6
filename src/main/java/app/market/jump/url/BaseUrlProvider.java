package app.market.jump.url;

/**
 * description : 基础请求url
 */
public interface BaseUrlProvider {
    /**
     * 获取基础域名
     *
     * @return  http url
     */
    String getBaseUrl();
}
