package lib.sdk.component.network.core.toolbox;

import java.io.File;
import java.io.IOException;

import lib.sdk.component.network.core.base.Request;
import lib.sdk.component.network.core.base.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Stand-in for the ad network library's file download (not served): saves the body to path
 * through a ".tmp" file.
 */
public class FileRequest extends Request<File> {

    public final String path;

    public final FileRequestListener listener;

    public FileRequest(String path, String url, FileRequestListener listener) {
        super(url);
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected File parse(okhttp3.Response response) throws IOException {
        File target = new File(path);
        File tmp = new File(path + ".tmp");
        try (BufferedSink sink = Okio.buffer(Okio.sink(tmp))) {
            sink.writeAll(response.body().source());
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("Cannot save " + path);
        }
        return target;
    }

    @Override
    protected void deliver(Response<File> response) {
        listener.onResponse(response);
    }
}
