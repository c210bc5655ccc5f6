/*
 * Process-wide singleton that maps notification ids to their notifiers, guarded by that map's own
 * lock. It also maps each id to the time its progress was last posted. Cancelling an id drops both
 * entries and removes the system notification.
 */
package download.notification;

import app.download.manager.DownloadEngine;

import android.app.NotificationManager;
import android.content.Context;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the download notifications by download id, with the time each progress
 * notification was last posted.
 */
public class DownloadNotifierRegistry {
    private static final DownloadNotifierRegistry INSTANCE = new DownloadNotifierRegistry();

    /**
     * Guarded by synchronizing on the map itself, as cancelNotification does.
     */
    public final Map<Integer, Long> lastPostTimes = new HashMap<>();
    private final SparseArray<DownloadNotifier> notifiers = new SparseArray<>();

    public static DownloadNotifierRegistry getInstance() {
        return INSTANCE;
    }

    public DownloadNotifier getNotifier(int id) {
        synchronized (notifiers) {
            return notifiers.get(id);
        }
    }

    public void addNotifier(DownloadNotifier notifier) {
        if (notifier == null) {
            return;
        }
        synchronized (notifiers) {
            // Keyed by the notifier's notificationId; a second notifier with the same id replaces
            // the first.
            notifiers.put(notifier.notificationId, notifier);
        }
    }

    public void cancelNotification(int id) {
        synchronized (notifiers) {
            notifiers.remove(id);
        }
        synchronized (lastPostTimes) {
            lastPostTimes.remove(id);
        }
        // With no engine context, the entries are still dropped but the system notification stays.
        Context context = DownloadEngine.getContext();
        if (context != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(id);
            }
        }
    }
}
