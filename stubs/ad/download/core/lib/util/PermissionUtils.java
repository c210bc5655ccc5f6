package ad.download.core.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.download.control.GlobalInfo;
import ad.download.core.api.base.listener.PermissionCallback;

/** Stand-in for the ad SDK's download library (not served): permission checks, and the callbacks of pending requests by request id. */
public class PermissionUtils {
    public static final Map<String, PermissionCallback> callbacks = new ConcurrentHashMap<>();

    public static boolean hasPermission(String permission) {
        Context context = GlobalInfo.getContext();
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
