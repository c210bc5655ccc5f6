/*
 * Shared singleton UrlProvider, created eagerly when the class loads. getUrl hands itself to
 * UrlUtils.resolveUrl, and getBaseUrl returns a fixed http address.
 */
package app.client.core;

import app.market.jump.url.UrlProvider;
import app.market.jump.url.UrlUtils;

import com.talrator.novelremotecontrol.MyApplication;

/**
 * UrlProvider 实现
 */
public final class DefaultUrlProvider implements UrlProvider {

    public static final DefaultUrlProvider INSTANCE = new DefaultUrlProvider();

    @Override
    public String getUrl() {
        return UrlUtils.resolveUrl(this);
    }

    @Override
    public final String getBaseUrl() {
        MyApplication application = MyApplication.instance;
        return "http://baidu.com";
    }


}
