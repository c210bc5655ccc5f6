package sdk.vendor.common.download.core.config;

/** Stand-in for the download library's writer config (not served): last seen Wi-Fi state. */
public final class WriterConfig {
    public static volatile boolean isWifi;
}
