package app.sdk.core.download.api.info;

/** Stand-in for the ad library's download metrics type (not served); no members are used. */
public interface Metrics {
}
