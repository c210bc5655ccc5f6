package com.obnotix.sdk.core.module.registry;

import android.content.Context;

import com.obnotix.sdk.core.intercept.Interceptor;

import npth.core.CrashType;

/**
 * Base of the registry's per-crash-type modules: each adds the type's name, the saved device id
 * and the host's extra info for that type to a report body.
 */
public abstract class Handler2 {

    public final CrashType crashType;
    public final Context context;
    public final PrefsHelper prefs;
    public final ProviderStore providers;

    public Handler2(CrashType crashType, Context context, PrefsHelper prefs, ProviderStore providers) {
        this.crashType = crashType;
        this.context = context;
        this.prefs = prefs;
        this.providers = providers;
    }

    public Interceptor wrap(Interceptor provider) {
        provider.put("crash_type", crashType.getName());
        provider.put("device_id", prefs.getDeviceId());
        provider.put("custom", providers.extraInfo(crashType));
        return provider;
    }
}
