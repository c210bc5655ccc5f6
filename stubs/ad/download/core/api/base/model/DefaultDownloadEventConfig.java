package ad.download.core.api.base.model;

/** Stand-in for the ad SDK's download library (not served): an event config built from its Builder. */
public class DefaultDownloadEventConfig implements DownloadEventConfig {
    public final int downloadScene;

    public DefaultDownloadEventConfig(Builder builder, Object unused) {
        downloadScene = builder.downloadScene;
    }

    @Override
    public int getDownloadScene() {
        return downloadScene;
    }

    public static class Builder {
        public int downloadScene;
    }
}
