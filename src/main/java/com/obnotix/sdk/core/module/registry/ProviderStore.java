/*
 * Builds the "custom" object of a crash report. It starts from a copy of
 * NpthCore.callbackRegistry's fixed extraInfo map and overlays each map returned by the providers
 * registered for the crash type, so a later provider's key replaces an earlier or fixed one.
 */
package com.obnotix.sdk.core.module.registry;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import npth.core.CallbackRegistry;
import npth.core.CrashType;
import npth.core.ExtraInfoProvider;
import npth.core.NpthCore;

/**
 * The host's extra report info: the fixed entries of NpthCore.callbackRegistry plus what its
 * providers give for a crash type.
 */
public class ProviderStore {

    public final Context context;

    public ProviderStore(Context context) {
        this.context = context;
    }

    public JSONObject extraInfo(CrashType crashType) {
        CallbackRegistry registry = NpthCore.callbackRegistry;
        JSONObject info = new JSONObject(registry.extraInfo);
        List<ExtraInfoProvider> providers = registry.extraProviders.get(crashType);
        if (providers != null) {
            for (ExtraInfoProvider provider : providers) {
                Map<? extends String, ? extends String> extra = provider.getExtraInfo(crashType);
                // A provider returning null is skipped rather than failing the report.
                if (extra == null) {
                    continue;
                }
                for (Map.Entry<? extends String, ? extends String> entry : extra.entrySet()) {
                    try {
                        // An entry whose put throws is dropped while the rest are kept.
                        info.put(entry.getKey(), entry.getValue());
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        return info;
    }
}
