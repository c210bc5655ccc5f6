package ad.download.core.api.base.model;

/** Stand-in for the ad SDK's download library (not served): the event settings of an ad; scene 0 is the default scene. */
public interface DownloadEventConfig {
    int getDownloadScene();
}
