/*
 * Adapts a plain ProgressListener to the binder stub, forwarding each progress report's current
 * speed and cache size unchanged to the wrapped listener.
 */
package app.download.bridge.remote;

import downloader.aidl.ProcessAidlCallback;
import downloader.aidl.ProgressListener;

public final class ChunkListenerAdapter extends ProcessAidlCallback.ProgressListenerStub {
    public final ProgressListener target;

    public ChunkListenerAdapter(ProgressListener listener) {
        target = listener;
    }

    @Override
    public void onProgress(int currentSpeed, int cacheSize) {
        target.onProgress(currentSpeed, cacheSize);
    }
}
