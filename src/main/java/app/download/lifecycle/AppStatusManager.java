/*
 * Tracks whether the app is in the foreground and tells registered StatusListener objects when
 * that changes. It relies on activity lifecycle callbacks, which are active only after init
 * registers them. The shared state is currentActivityHash, the hash of the tracked activity with 0
 * meaning none, plus the cached foregroundState. Starting or resuming an activity while nothing is
 * tracked signals foreground; stopping the tracked activity signals background. isAppInForeground
 * defers to a Guard when one is set, and otherwise queries ActivityManager while the state is
 * still unknown.
 */
package app.download.lifecycle;

import vendor.sdk.core.download.engine.logger.DownloadLogger;
import app.download.sdk.host.StartupGuard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppStatusManager {

    public Application application;
    /**
     * When non-null, this overrides the lifecycle tracking in isAppInForeground. It must be a
     * StartupGuard, because it is cast to one there.
     */
    public Guard guard;
    public int currentActivityHash;

    /**
     * The holder class creates INSTANCE on first use, and the private constructor keeps it the
     * only instance.
     */
    public static class SingletonHolder {
        public static final AppStatusManager INSTANCE = new AppStatusManager();
    }

    /**
     * Guarded by its own monitor. Notifications iterate a copied snapshot, so a listener may add
     * or remove listeners while it is being notified.
     */
    public final List<StatusListener> listeners = new ArrayList<>();
    // -1: not yet known, 0: background, 1: foreground
    public volatile int foregroundState = -1;

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            new WeakReference<>(activity);
            int last = currentActivityHash;
            // A null activity keeps the previous hash.
            currentActivityHash = activity != null ? activity.hashCode() : currentActivityHash;
            if (last == 0) {
                notifyForeground(AppStatusManager.this);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            DownloadLogger.debug("AppStatusManager", "onActivityResumed activity = [" + activity + "]");
            int last = currentActivityHash;
            // Repeats the start logic, so a resume alone can detect a return to the foreground.
            currentActivityHash = activity != null ? activity.hashCode() : currentActivityHash;
            if (last == 0) {
                notifyForeground(AppStatusManager.this);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            DownloadLogger.debug("AppStatusManager", "onActivityPaused activity = [" + activity + "]");
            // Records the pausing activity only when nothing is tracked, and sends no event, so
            // that its later stop can still fire onBackground.
            if (currentActivityHash == 0 && activity != null) {
                currentActivityHash = activity.hashCode();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            DownloadLogger.debug("AppStatusManager", "onActivityStopped activity = [" + activity + "]");
            // Example: A starts (0→A, foreground sent), A opens B, B starts (A→B, no event), A
            // stops (hash is B, ignored), B stops (B→0, background sent).
            if (activity != null && activity.hashCode() == currentActivityHash) {
                currentActivityHash = 0;
                // Set before notifying, so without a guard isAppInForeground already returns false
                // inside onBackground.
                foregroundState = 0;
                Object[] listeners = snapshotListeners();
                if (listeners != null) {
                    for (Object object : listeners) {
                        ((StatusListener) object).onBackground();
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private AppStatusManager() {
    }

    public void addListener(StatusListener listener) {
        // Null is ignored, and contains uses equals, so a listener already present is not added
        // twice.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /** Starts tracking: keeps the application and registers the activity callbacks once. */
    public synchronized void init(Application app) {
        // A null app or the same application again is a no-op, so callbacks are not registered
        // twice on one application.
        if (app == null || app == application) return;
        application = app;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void removeListener(StatusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isAppInForeground() {
        Guard thisGuard = this.guard;
        // With a guard set, the tracked state is not consulted at all.
        if (thisGuard != null) return !((StartupGuard) thisGuard).appState.isBackground();
        int state = foregroundState;
        // -1 means no callback has set the state yet, so the system is asked. The answer is cached
        // until a lifecycle callback changes it.
        if (state == -1) {
            boolean result = false;
            try {
                if (application != null) {
                    ActivityManager aManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                    String packageName = application.getPackageName();
                    List<ActivityManager.RunningAppProcessInfo> rapis = aManager.getRunningAppProcesses();
                    if (rapis != null && !rapis.isEmpty()) {
                        for (ActivityManager.RunningAppProcessInfo rapi : rapis) {
                            // Only a process with IMPORTANCE_FOREGROUND whose name equals the
                            // package name counts.
                            if (rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && TextUtils.equals(rapi.processName, packageName)) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
                // A failure is printed and leaves result false, so background is cached.
                ignored.printStackTrace();
            }
            state = result ? 1 : 0;
            foregroundState = state;
        }
        return state == 1;
    }


    public final Object[] snapshotListeners() {
        synchronized (listeners) {
            // Returns a new array, or null when empty, so callers notify outside the lock.
            return listeners.size() > 0 ? listeners.toArray() : null;
        }
    }

    public static void notifyForeground(AppStatusManager manager) {
        // Set to 1 before notifying, so listeners already see the foreground state.
        manager.foregroundState = 1;
        Object[] listeners = manager.snapshotListeners();
        if (listeners != null) {
            for (Object object : listeners) {
                ((StatusListener) object).onForeground();
            }
        }
    }

    public interface Guard {
    }

    /**
     * The main-thread annotations match where activity lifecycle callbacks, which drive these
     * notifications, are delivered.
     */
    public interface StatusListener {
        @MainThread
        void onForeground();

        @MainThread
        void onBackground();
    }
}
