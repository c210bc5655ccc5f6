package sdk.module.core.app.control;

import sdk.module.core.download.impl.network.FetchCallback;

import java.util.Map;

/** Stand-in for the download library's prefetch result receiver (not served). */
public interface DownloadControl extends FetchCallback {
    void onResult(Map<String, String> headers);
}
