package app.download.sdk.core.impl.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;

/** Stand-in for the download library's temp-file save callback (not served). */
public interface TempSaveCallback {
    void onSuccess();

    void onFailure(BaseException e);
}
