package sdk.module.core.download.impl.network;

/** Stand-in for the download library's HEAD-prefetch callback type (not served). */
public interface FetchCallback {
}
