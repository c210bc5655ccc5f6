package app.download.sdk.core.impl.constants;

/** Stand-in for the download library's constant set (not served); the ordinals are stored in the DB and in parcels. */
public enum AsyncHandleType {
    ASYNC_HANDLE_NONE, ASYNC_HANDLE_WAITING, ASYNC_HANDLE_RESTART
}
