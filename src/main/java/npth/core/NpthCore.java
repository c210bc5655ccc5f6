/*
 * Static holder for state shared across the process: context, common parameters, callback
 * registry, a crash callback and a device id store built on first request.
 */
package npth.core;

import npth.core.internal.CommonParams;
import npth.core.internal.DeviceIdStore;
import npth.core.internal.Placeholder;

import android.annotation.SuppressLint;
import android.content.Context;

public final class NpthCore {

    public static Context context;


    @SuppressLint("StaticFieldLeak")
    public static CommonParams commonParams;


    public static Placeholder placeholder = new Placeholder();


    public static long timestamp;


    public static CallbackRegistry callbackRegistry = new CallbackRegistry();


    public static volatile DeviceIdStore deviceIdStore = null;


    public static CrashCallback callback;

    /**
     * The volatile field lets the unlocked first check see a fully built store, and the lock
     * ensures only one thread constructs it. NpthCore.context must already be set, since the
     * constructor calls getSharedPreferences on it.
     */
    public static DeviceIdStore getDeviceIdStore() {
        if (deviceIdStore == null) {
            synchronized (NpthCore.class) {
                if (deviceIdStore == null) {
                    deviceIdStore = new DeviceIdStore(NpthCore.context);
                }
            }
        }
        return deviceIdStore;
    }
}
