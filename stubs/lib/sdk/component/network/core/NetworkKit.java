package lib.sdk.component.network.core;

import android.content.Context;

import java.io.File;

import lib.sdk.component.network.core.base.RequestQueue;

/**
 * Stand-in for the ad network library's entry point (not served).
 */
public final class NetworkKit {

    private NetworkKit() {
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
