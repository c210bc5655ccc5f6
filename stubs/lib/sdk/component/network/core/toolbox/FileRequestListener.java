package lib.sdk.component.network.core.toolbox;

import java.io.File;

import lib.sdk.component.network.core.base.Response;

/**
 * Stand-in for the ad network library's file result listener (not served): ends its pending
 * request.
 */
public class FileRequestListener {

    public final Handler2.PendingRequest pending;

    public FileRequestListener(Handler2.PendingRequest pending) {
        this.pending = pending;
    }

    public void onResponse(Response<File> response) {
        pending.finish(response);
    }
}
