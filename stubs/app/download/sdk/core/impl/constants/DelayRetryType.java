package app.download.sdk.core.impl.constants;

/** Stand-in for the download library's constant set (not served); the ordinals are stored in the DB and in parcels. */
public enum DelayRetryType {
    DELAY_RETRY_NONE, DELAY_RETRY_WAITING, DELAY_RETRY_DOWNLOADING, DELAY_RETRY_DOWNLOADED
}
