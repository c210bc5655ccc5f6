package app.download.bridge.remote;

import app.download.bridge.aidl.TaskListenerView;
import downloader.aidl.TaskListener;

/** Hands a task's TaskListener across the binder as a TaskListenerView. */
public final class TaskListenerWrapper extends TaskListenerView.Stub {
    /**
     * Only held, since this class declares no methods of its own.
     */
    public final TaskListener target;

    public TaskListenerWrapper(TaskListener target) {
        this.target = target;
    }
}
