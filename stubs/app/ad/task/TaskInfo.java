package app.ad.task;

/** Stand-in for the ad SDK's download library (not served): a download task as StatusListener gets it (type only). */
public class TaskInfo {
}
