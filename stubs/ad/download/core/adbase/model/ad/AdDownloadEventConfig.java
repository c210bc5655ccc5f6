package ad.download.core.adbase.model.ad;

import ad.download.core.api.base.model.DefaultDownloadEventConfig;

/** Stand-in for the ad SDK's download library (not served): the event config of an ad. */
public class AdDownloadEventConfig extends DefaultDownloadEventConfig {
    public AdDownloadEventConfig(DefaultDownloadEventConfig.Builder builder) {
        super(builder, null);
    }
}
