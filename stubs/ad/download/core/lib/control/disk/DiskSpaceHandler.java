package ad.download.core.lib.control.disk;

/** Stand-in for the ad SDK's download library (not served): clears space for a task when the disk is full; knows its task id. */
public class DiskSpaceHandler {
    public int downloadId;
}
