package sdk.module.core.download.impl.network;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the download library's HTTP response with a body (not served). */
public interface DownloadResponse extends HttpResponse {
    InputStream getInputStream() throws IOException;

    void release();
}
