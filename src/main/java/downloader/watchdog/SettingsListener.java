package downloader.watchdog;

/**
 * Declares no methods.
 */
public interface SettingsListener {
}
