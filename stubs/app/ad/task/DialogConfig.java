package app.ad.task;

/** Stand-in for the ad SDK's download library (not served): what a dialog shows (type only). */
public class DialogConfig {
}
