package ad.download.core.api.base.model;

/** Stand-in for the ad SDK's download library (not served): a quick-app target of an ad (type only). */
public class QuickAppModel {
}
