package ad.download.core.socialbase.appdownloader;

/** Stand-in for the ad SDK's download library (not served): told when the unknown-sources guide closes (no member is called). */
public class GuideCallback {
}
