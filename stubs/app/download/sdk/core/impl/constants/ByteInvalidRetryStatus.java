package app.download.sdk.core.impl.constants;

/** Stand-in for the download library's constant set (not served); the ordinals are stored in the DB and in parcels. */
public enum ByteInvalidRetryStatus {
    BYTE_INVALID_RETRY_STATUS_NONE, BYTE_INVALID_RETRY_STATUS_RESTART
}
