package vendor.sdk.core.download.engine.constants;

/** Stand-in for the download library's listener type (not served): which listener list a callback goes to. */
public enum ListenerType {
    MAIN,
    SUB,
    NOTIFICATION
}
