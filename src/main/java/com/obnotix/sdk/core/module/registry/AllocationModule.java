/*
 * Crash module whose constructor only fixes the crash type to CRASH_ALLOCATION.
 */
package com.obnotix.sdk.core.module.registry;

import android.content.Context;

import npth.core.CrashType;

public class AllocationModule extends CrashModule {

    public AllocationModule(Context context, PrefsHelper prefs, ProviderStore providers) {
        super(CrashType.CRASH_ALLOCATION, context, prefs, providers);
    }
}
