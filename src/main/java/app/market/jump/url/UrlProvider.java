/*
 * Adds getUrl next to the getBaseUrl inherited from BaseUrlProvider.
 */
package app.market.jump.url;

/**
 * http url提供器
 */
public interface UrlProvider extends BaseUrlProvider {

    String getUrl();
}
