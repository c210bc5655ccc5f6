/*
 * Holds one preload request's settings and progress, derives its cache key from the URL on demand,
 * and decides whether loading may continue.
 */
package app.video.preload;

import app.video.util.Md5Util;

import android.text.TextUtils;

public class PreloadTask {

    public String url;
    public String key;
    public long loadedBytes = 0;
    public long maxBytes = 300 * 1024;
    public boolean forced = false;
    public String tag = null;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int socketTimeout = 10000;

    public String getKey(){
        if(TextUtils.isEmpty(key))
            key = Md5Util.md5(url);
        return key;
    }

    public boolean isPreloadable(){
        if(forced)
            return true;
        // With the default limit, reaching exactly 300 * 1024 = 307200 bytes still returns true.
        return loadedBytes <= maxBytes;
    }
}
