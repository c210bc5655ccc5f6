package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/**
 * Stand-in for the ad SDK's context holder (not served): the context the SDK was started with and
 * its settings.
 */
public class SdkContext {

    public static Context context;

    private static final Settings settings = new Settings();

    public static Context getContext() {
        return context;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static class Settings {

        /**
         * 1 keeps the image caches in the internal cache folder; otherwise the external one is used.
         */
        public int cacheDirMode;

        public int getCacheDirMode() {
            return cacheDirMode;
        }
    }
}
