package sdk.download.core.engine.downloader.handler;

/** Stand-in for the download library's chunk runner handle (not served); used only as a field type. */
public interface Handler2 {
}
