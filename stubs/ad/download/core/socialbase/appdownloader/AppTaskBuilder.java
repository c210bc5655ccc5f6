package ad.download.core.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.StringPair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ad.download.core.lib.control.disk.DiskSpaceHandler;
import ad.download.core.socialbase.downloader.impl.ChunkAdjustCalculator;
import ad.download.core.socialbase.downloader.impl.ChunkCountCalculator;
import downloader.aidl.ListenerWrapper;

/** Stand-in for the ad SDK's download library (not served): everything AppDownloader.addDownloadTask needs to start an app download. */
public class AppTaskBuilder {
    public final Context context;
    public final String url;
    public String name;
    public List<String> backupUrls;
    public String extraJson;
    public List<StringPair> headers;
    public boolean showNotification;
    public String md5;
    public String fileName;
    public String savePath;
    public boolean needWifi;
    public long expectFileLength;
    public String iconUrl;
    public boolean autoResume;
    public ListenerWrapper mainThreadListener;
    public boolean needIndependentProcess;
    public String monitorScene;
    public boolean autoInstall;
    public String packageName;
    public int minProgressInterval;
    public int maxProgressCount;
    public JSONObject downloadSettings;
    public boolean needDefaultHttpBackup;
    public boolean autoInstallWithoutNotify;
    public int retryCount;
    public int backupUrlRetryCount;
    public boolean needHeadConnection;
    public boolean needHttpsToHttpRetry;
    public boolean needChunkDowngradeRetry;
    public boolean needRetryDelay;
    public String retryDelayTimeArray;
    public boolean needReuseRunnable;
    public ChunkCountCalculator chunkCalculator;
    public ChunkAdjustCalculator chunkAdjuster;
    public int executorGroup;
    public String mimeType;
    public DiskSpaceHandler diskSpaceHandler;
    public int savePathRedirectResult;
    public final List<ListenerWrapper> listeners = new ArrayList<>();

    public AppTaskBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public AppTaskBuilder addListener(ListenerWrapper listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }
}
