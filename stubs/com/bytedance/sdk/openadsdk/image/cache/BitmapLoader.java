package com.bytedance.sdk.openadsdk.image.cache;

import lib.sdk.component.network.core.base.RequestQueue;

/**
 * Stand-in for the ad SDK's bitmap loader (not served): holds the request queue; useSplashCache
 * sends saved images to the splash folder.
 */
public class BitmapLoader {

    public static boolean useSplashCache;

    public final RequestQueue queue;

    public BitmapLoader(RequestQueue queue) {
        this.queue = queue;
    }
}
