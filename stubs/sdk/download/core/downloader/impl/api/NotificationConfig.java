package sdk.download.core.downloader.impl.api;

/** Stand-in for a download library option type (not served); no members are used. */
public interface NotificationConfig {
}
