package ad.download.core.lib.activity.delegate;

/** Stand-in for the ad SDK's download library (not served): helper of the delegate activity (type only). */
public class DelegateHelper {
}
