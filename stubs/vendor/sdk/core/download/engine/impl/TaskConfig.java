package vendor.sdk.core.download.engine.impl;

/** Stand-in for the download library's task config hook (not served); used only as a field type. */
public interface TaskConfig {
}
