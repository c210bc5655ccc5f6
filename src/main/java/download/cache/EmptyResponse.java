/*
 * A response with no body, no headers and status 0, whose release and disconnect do nothing; it
 * fills a DownloadResponse slot where no connection exists.
 */
package download.cache;

import sdk.module.core.download.impl.network.DownloadResponse;

import java.io.InputStream;

public class EmptyResponse implements DownloadResponse {

    @Override
    public InputStream getInputStream() {
        return null;
    }

    @Override
    public String getHeader(String name) {
        return null;
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public void release() {
        // no notice
    }

    @Override
    public void disconnect() {
        // no notice
    }

}
