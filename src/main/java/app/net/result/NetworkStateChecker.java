/*
 * Checks whether an active, available network exists and passes that flag to a new crash context
 * assembly, then schedules the device-id poller on the shared handler thread. Errors from the
 * connectivity service are swallowed and leave the flag false. Because scheduling happens in the
 * finally block, polling is set up even when building the assembly or the network check fails.
 */
package app.net.result;

import npth.core.NpthCore;
import npth.core.CrashCallback;
import npth.core.internal.CrashContextAssembly;
import npth.core.internal.ThreadHolder;
import app.crash.task.DeviceIdPoller;
import app.crash.task.HandlerTask;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class NetworkStateChecker implements Runnable {
    public Context context;

    public NetworkStateChecker(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            CrashContextAssembly crashCtxAssembly = new CrashContextAssembly(context);
            // Stays false when there is no connectivity service, no active network or an
            // exception.
            boolean available = false;
            try {
                ConnectivityManager cmgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cmgr != null) {
                    NetworkInfo info = cmgr.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        available = true;
                    }
                }
            } catch (Exception e) {

            }

            crashCtxAssembly.setNetworkAvailable(available);
        } catch (Throwable t) {
            Context appContext = NpthCore.context;
            CrashCallback callback = NpthCore.callback;
        } finally {
            // The poller starts with no initial delay and then retries every 15000 ms until a
            // usable device id appears.
            Handler handler = ThreadHolder.getHandler();
            List<HandlerTask> handlerTasks = new ArrayList<>(3);
            handlerTasks.add(new DeviceIdPoller(handler, 0L, 15000L));
            handlerTasks.size();
            Context appContext = NpthCore.context;
            CrashCallback callback = NpthCore.callback;
            for (HandlerTask handlerTask : handlerTasks) {
                try {
                    // A positive initial delay posts with that delay; 0 here posts at once. A
                    // failed post is ignored, so any remaining tasks in the list are still
                    // scheduled.
                    if (handlerTask.initialDelay > 0){
                        handlerTask.handler.postDelayed(handlerTask, handlerTask.initialDelay);
                    }else{
                        handlerTask.handler.post(handlerTask);
                    }
                } catch (Throwable ignore) {
                }
            }
        }
    }
}
