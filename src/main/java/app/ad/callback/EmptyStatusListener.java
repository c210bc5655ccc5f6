/*
 * Every StatusListener override here has an empty body, so passing this class where a listener is
 * required turns bind, start, stop, cancel and clear calls into nothing.
 */
package app.ad.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.BindOptions;
import app.ad.model.DownloadModel;
import app.ad.model.StatusListener;
import app.ad.task.TaskInfo;

/**
 * No-op implementation of {@link StatusListener}.
 */
public class EmptyStatusListener implements StatusListener {
    @Override
    public void bind(@NonNull DownloadModel downloadModel, @Nullable BindOptions bindOptions){

    }

    @Override
    public void start(TaskInfo taskInfo){

    }
    @Override
    public  void start(TaskInfo taskInfo,int position){

    }
    @Override
    public  void stop(TaskInfo taskInfo){

    }
    @Override
    public  void stop(TaskInfo taskInfo,int position){

    }
    @Override
    public  void cancel(TaskInfo taskInfo){

    }

    @Override
    public void clear(){

    }
}
