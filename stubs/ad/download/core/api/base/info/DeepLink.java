package ad.download.core.api.base.info;

/** Stand-in for the ad SDK's download library (not served): the ad's deep link; only its web page URL is read. */
public class DeepLink {
    public String webUrl;

    public DeepLink(String webUrl) {
        this.webUrl = webUrl;
    }
}
