/*
 * Wraps the private "npth" preferences file so a device id can still be given when the common
 * parameters lack one.
 */
package npth.core.internal;

import npth.core.NpthCore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 此类维护一个deviceId，无效时回退到本地保存的值
 */
public final class DeviceIdStore {


    public SharedPreferences prefs;


    public DeviceIdStore(Context context) {
        prefs = context.getSharedPreferences("npth", Context.MODE_PRIVATE);
    }


    /**
     * A null, empty or "0" id from NpthCore.commonParams counts as missing, and the stored
     * "device_id" is returned instead, itself "0" when unset. NpthCore.commonParams must be set
     * before this call.
     */
    public String getDeviceId() {
        String deviceId = NpthCore.commonParams.params.getDeviceId();
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            deviceId = prefs.getString("device_id", "0");
        }
        return deviceId;
    }
}
