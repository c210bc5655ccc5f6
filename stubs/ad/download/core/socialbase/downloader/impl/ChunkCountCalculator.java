package ad.download.core.socialbase.downloader.impl;

/** Stand-in for the ad SDK's download library (not served): decides how many chunks a task is split into (type only). */
public interface ChunkCountCalculator {
}
