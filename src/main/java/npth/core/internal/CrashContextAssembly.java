/*
 * Each time the network state is set, rescans the crash folder for saved reports. When the network
 * is up, it posts each report in turn to the url stored in it. A file is deleted and dropped from
 * pendingFiles only after the server accepts it. pendingFiles is rebuilt from the folder on every
 * call, so afterward it holds exactly the reports not yet sent.
 */
package npth.core.internal;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import npth.common.util.log.CrashReportFiles;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * Gathers the crash reports saved in the crash folder and, once the network is up, sends each to
 * the address stored in it; a report that was accepted is deleted.
 */
public class CrashContextAssembly {

    public final Context context;

    public boolean networkAvailable;

    public final List<File> pendingFiles = new ArrayList<>();

    public CrashContextAssembly(Context context) {
        this.context = context;
    }

    public void setNetworkAvailable(boolean available) {
        networkAvailable = available;
        pendingFiles.clear();
        // listFiles returns null when the folder does not exist or cannot be read, hence the null
        // check.
        File[] files = CrashReportFiles.getCrashDir(context).listFiles(new NpthFileFilter(this));
        if (files != null) {
            pendingFiles.addAll(Arrays.asList(files));
        }
        if (!available) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        // Iterates over a copy because a successful send removes its file from pendingFiles during
        // the loop.
        for (File file : new ArrayList<>(pendingFiles)) {
            // A failure to read, parse or post one file is swallowed by the catch below. That file
            // stays pending and the loop moves on.
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                // The file holds the JSON written by CrashReportFiles.saveCrashFile; only its body
                // object becomes the request body.
                JSONObject report = new JSONObject(source.readUtf8());
                Request request = new Request.Builder().url(report.getString("url"))
                        .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                                report.getJSONObject("body").toString()))
                        .build();
                // execute blocks until the response arrives, so reports go out one at a time. A
                // non-2xx status or a failed delete keeps the file pending, to be sent again on
                // the next call.
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful() && file.delete()) {
                        pendingFiles.remove(file);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }
}
