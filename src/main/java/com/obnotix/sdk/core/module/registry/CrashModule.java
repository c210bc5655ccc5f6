package com.obnotix.sdk.core.module.registry;

import android.content.Context;

import com.obnotix.sdk.core.intercept.ReportBody;

import npth.core.CrashType;

/**
 * Base of the registry's per-crash-type modules: each adds the type's name, the saved device id
 * and the host's extra info for that type to a report body.
 */
public abstract class CrashModule {

    public final CrashType crashType;
    public final Context context;
    public final PrefsHelper prefs;
    public final ProviderStore providers;

    public CrashModule(CrashType crashType, Context context, PrefsHelper prefs, ProviderStore providers) {
        this.crashType = crashType;
        this.context = context;
        this.prefs = prefs;
        this.providers = providers;
    }

    /**
     * Writes into the body it is given and returns that same object. An existing key of the same
     * name is overwritten.
     */
    public ReportBody wrap(ReportBody body) {
        body.put("crash_type", crashType.getName());
        // A device id that was never saved goes out as "0".
        body.put("device_id", prefs.getDeviceId());
        body.put("custom", providers.extraInfo(crashType));
        return body;
    }
}
