/*
 * Reads the device id from common params and stores it once it is neither empty nor "0".
 */
package app.crash.task;

import npth.core.NpthCore;

import android.os.Handler;
import android.text.TextUtils;

public class DeviceIdPoller extends HandlerTask {
    public DeviceIdPoller(Handler handler, long initialDelay, long retryDelay) {
        super(handler, initialDelay, retryDelay);
    }

    @Override
    public void run() {
        String did = NpthCore.commonParams.params.getDeviceId();
        if (!TextUtils.isEmpty(did) && !"0".equals(did)) {
            NpthCore.getDeviceIdStore().prefs.edit().putString("device_id", did).apply();
        } else {
            // Until then the task reposts itself after retryDelay, or at once when that delay is
            // not positive.
            if (retryDelay > 0) {
                handler.postDelayed(this, retryDelay);
            } else {
                handler.post(this);
            }
        }
    }
}
