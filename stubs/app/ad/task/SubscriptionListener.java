package app.ad.task;

/** Stand-in for the ad SDK's download library (not served): a subscriber (type only). */
public interface SubscriptionListener {
}
