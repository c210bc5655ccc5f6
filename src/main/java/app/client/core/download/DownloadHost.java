package app.client.core.download;

import android.content.Context;

/**
 * Holds the screen the update check runs for; its dialog and the opened link use this context.
 */
public class DownloadHost {

    /**
     * The update dialog is built on it, so it must be able to show one.
     */
    public final Context context;

    public DownloadHost(Context context) {
        this.context = context;
    }
}
