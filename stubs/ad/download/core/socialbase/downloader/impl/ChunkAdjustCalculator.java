package ad.download.core.socialbase.downloader.impl;

/** Stand-in for the ad SDK's download library (not served): adjusts a task's chunk count while it runs (type only). */
public interface ChunkAdjustCalculator {
}
