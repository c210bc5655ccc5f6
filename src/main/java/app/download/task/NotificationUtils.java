/*
 * Holds a shared list and answers whether the app may post notifications.
 */
package app.download.task;

import app.download.manager.DownloadEngine;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {

    public static List<Object> pendingObjects = new ArrayList<>();

    public static boolean areNotificationsEnabled() {
        boolean enabled = true;

        // Any throwable is printed and the method returns true, so callers then treat
        // notifications as allowed.
        try {
            enabled = NotificationManagerCompat.from(DownloadEngine.getContext()).areNotificationsEnabled();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return enabled;
    }
}
