package app.sdk.core.download.api.info;

/** Stand-in for the ad library's open target of a download (not served): deep link and web fallback. */
public class TaskInfo {
    public final String openUrl;
    public final String webUrl;
    public final String extra;

    public TaskInfo(String openUrl, String webUrl, String extra) {
        this.openUrl = openUrl;
        this.webUrl = webUrl;
        this.extra = extra;
    }
}
