package app.ad.model;

import app.ad.task.TaskInfo;

/** Stand-in for the ad SDK's download library (not served): a listener bound to a model that follows its download task. */
public interface StatusListener {
    void bind(DownloadModel downloadModel, BindOptions bindOptions);

    void start(TaskInfo taskInfo);

    void start(TaskInfo taskInfo, int position);

    void stop(TaskInfo taskInfo);

    void stop(TaskInfo taskInfo, int position);

    void cancel(TaskInfo taskInfo);

    void clear();
}
