package lib.sdk.component.network.core.toolbox;

import java.io.File;

/**
 * Stand-in for the ad network library's cached-file delivery (not served).
 */
public class PrefsHelper implements Runnable {

    public final Handler2 loader;

    public final Handler2.Callback callback;

    public final File file;

    public PrefsHelper(Handler2 loader, Handler2.Callback callback, File file) {
        this.loader = loader;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        callback.onSuccess(file);
    }
}
