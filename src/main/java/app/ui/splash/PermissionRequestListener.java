/*
 * Dialog button listener that asks the system, on behalf of the splash activity, for the runtime
 * permissions it was built with. The raw List is copied into a String array before the request, so
 * every element must be a String.
 */
package app.ui.splash;

import android.content.DialogInterface;

import com.talrator.novelremotecontrol.ui.splash.SplashActivity;

import java.util.List;
import java.util.Objects;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final List permissions;

    public PermissionRequestListener(SplashActivity activity, List permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SplashActivity activity = this.activity;
        List permissions = this.permissions;
        Objects.requireNonNull(activity);
        // Convert List to String array manually
        String[] permissionArray = new String[permissions.size()];
        // An array of exactly the list's size is filled in place; a non-String element throws
        // ArrayStoreException.
        permissions.toArray(permissionArray);
        // The system passes this request code back to the activity's permission result callback.
        activity.requestPermissions(permissionArray, 1024);
    }
}
