package ad.download.core.lib.control.model;

/** Stand-in for the ad SDK's download library (not served): the lock InstallStateTracker's instance is created under. */
public class InstallStateLock {
}
