/*
 * Opens the private "npth" SharedPreferences once at construction and reads the saved device id
 * from it.
 */
package com.obnotix.sdk.core.module.registry;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the crash SDK's "npth" preferences.
 */
public class PrefsHelper {

    public final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("npth", Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        // Falls back to "0" when no id was saved.
        return prefs.getString("device_id", "0");
    }
}
