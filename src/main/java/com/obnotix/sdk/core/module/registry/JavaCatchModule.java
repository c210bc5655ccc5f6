/*
 * Crash module for caught Java exceptions; it passes CRASH_JAVA_CATCH to CrashModule and adds
 * nothing else.
 */
package com.obnotix.sdk.core.module.registry;

import android.content.Context;

import npth.core.CrashType;

public class JavaCatchModule extends CrashModule {

    public JavaCatchModule(Context context, PrefsHelper prefs, ProviderStore providers) {
        super(CrashType.CRASH_JAVA_CATCH, context, prefs, providers);
    }
}
