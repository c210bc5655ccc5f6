package sdk.download.core.downloader.impl.model;

/** Stand-in for a download library option type (not served); no members are used. */
public interface TaskEntry {
}
