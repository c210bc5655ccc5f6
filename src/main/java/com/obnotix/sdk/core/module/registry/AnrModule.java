/*
 * Crash module that tags report bodies with the ANR crash type; all other behaviour comes from
 * CrashModule.
 */
package com.obnotix.sdk.core.module.registry;

import android.content.Context;

import npth.core.CrashType;

public class AnrModule extends CrashModule {

    public AnrModule(Context context, PrefsHelper prefs, ProviderStore providers) {
        super(CrashType.CRASH_ANR, context, prefs, providers);
    }
}
