/*
 * Contract for requesting runtime permissions with a result listener, forwarding the request
 * outcome, and checking whether one permission is held.
 */
package app.ad.callback;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public interface PermissionHandler {

    void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, ResultListener resultListener);

    void onRequestResult(@NonNull Activity activity,int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    boolean hasPermission(@NonNull Context context,@NonNull String permission);
}
