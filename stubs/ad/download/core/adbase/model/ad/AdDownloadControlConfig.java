package ad.download.core.adbase.model.ad;

import ad.download.core.api.base.model.DefaultDownloadControlConfig;

/** Stand-in for the ad SDK's download library (not served): the control config of an ad. */
public class AdDownloadControlConfig extends DefaultDownloadControlConfig {
}
