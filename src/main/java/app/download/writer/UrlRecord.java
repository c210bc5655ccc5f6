/*
 * Identifies one download source by URL, optional IP and a main-URL flag, and keeps per-source
 * failure state, the SegmentReaders attached to it, and an atomic counter. Equality and hashing
 * both use a lazily built key of url, ip (empty when null) and isMainUrl. Two records with the
 * same URL, IP and flag therefore compare equal whatever their failure counts or readers.
 */
package app.download.writer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import sdk.tools.text.builder.LogMessageBuilder;

public class UrlRecord {
    public String cachedKey; // 缓存键
    public int cachedHash; // 缓存的 hashCode
    final public String url;
    final public String ip;
    final public String ipFamily;
    final public boolean isMainUrl;
    public int failedTimes;
    public boolean isCurrentFailed;
    public final List<SegmentReader> records = new ArrayList<>();
    public final AtomicLong counter = new AtomicLong();

    public UrlRecord(String url, boolean isMainUrl) {
        this.url = url;
        this.isMainUrl = isMainUrl;
        // Without an IP, both ip and ipFamily stay null.
        ip = null;
        ipFamily = null;
    }

    public UrlRecord(String url, String ip) {

        this.url = url;
        this.isMainUrl = false;
        this.ip = ip;
        String family = null;
        if (!TextUtils.isEmpty(ip)) {
            try {
                int lastIndexOf = ip.lastIndexOf(".");
                if (lastIndexOf > 0 && lastIndexOf < ip.length()) {
                    family = ip.substring(0, lastIndexOf);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        this.ipFamily = family;
    }

    /**
     * Synchronized on this record; any Throwable from the list removal is swallowed.
     */
    public synchronized void removeRecord(SegmentReader record) {
        try {
            records.remove(record);
        } catch (Throwable throwable) {
            // ignore
        }
    }

    public final String getKey() {
        if (cachedKey == null) {
            // For example, url u with a null ip and isMainUrl true gives the key u__true.
            cachedKey = url + "_" + (ip != null ? ip : "") + "_" + isMainUrl;
        }
        return cachedKey;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof UrlRecord)) return false;
        return getKey().equals(((UrlRecord) o).getKey());
    }

    @Override
    public int hashCode() {
        // A key whose hash is 0 is recomputed on each call, with the same result.
        if (cachedHash == 0) { // 缓存 hashCode
            cachedHash = getKey().hashCode();
        }
        return cachedHash;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.create("UrlRecord{url='")
                .append(url)
                .append('\'')
                .append(", ip='")
                .append(ip)
                .append('\'')
                .append(", ipFamily='")
                .append(ipFamily)
                .append('\'')
                .append(", isMainUrl=")
                .append(isMainUrl)
                .append(", failedTimes=")
                .append(failedTimes)
                .append(", isCurrentFailed=")
                .append(isCurrentFailed)
                .append('}')
                .toString();
    }
}
