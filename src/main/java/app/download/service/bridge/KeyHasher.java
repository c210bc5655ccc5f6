/*
 * Derives an int key from a URL and file path by hashing "url_path" through
 * DownloadDbUtil.hashString and returning that string's hashCode; returns 0 when either input or
 * the hash string is empty.
 */
package app.download.service.bridge;

import android.text.TextUtils;

import app.download.bridge.remote.DownloadDbUtil;

public class KeyHasher {

    public int hashKey(String downloadUrl, String filePath) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(filePath)) {
            return 0;
        }
        String hashKey = DownloadDbUtil.hashString(String.format("%s_%s", downloadUrl, filePath));
        return TextUtils.isEmpty(hashKey) ? 0 : hashKey.hashCode();
    }
}
