package lib.sdk.component.network.util;

import app.video.util.Md5Util;

/**
 * Stand-in for the ad network library's key helper (not served): the MD5 hex of a URL.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    public static String toKey(String url) {
        return Md5Util.md5(url);
    }
}
