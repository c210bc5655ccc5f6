package vendor.sdk.core.download.engine.depend;

/** Stand-in for the download library's segment manager hook (not served); used only as a field type. */
public interface SegmentManager {
}
