/*
 * Wraps one download response and its URL, reading the status code once at construction and
 * deriving success, range support, validators, chunking, lengths and cache max-age from headers.
 * Content and total lengths are cached in mutable fields once a positive value is found.
 * getTotalLength depends on isChunked, which in one branch calls getContentLength.
 */
package download.task.store;

import app.download.core.base.common.AndroidVersion;
import sdk.module.core.download.impl.network.DownloadResponse;

import android.text.TextUtils;

import app.download.bridge.remote.DownloadDbUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResponseMeta {
    public final String url;
    public final DownloadResponse response;
    public final int statusCode;
    public long contentLength;
    public long totalLength;

    public ResponseMeta(String url, DownloadResponse response) {
        this.url = url;
        this.statusCode = response.getStatusCode();
        this.response = response;
    }


    /**
     * Status 0 counts as success alongside 200 and 201.
     */
    public boolean isSuccessful() {
        return statusCode == 200 || statusCode == 201 || statusCode == 0;
    }

    public boolean isRangeSupported() {
        // When the flag is off, an Accept-Ranges value of exactly "bytes" also counts, but only if
        // the status is below 400.
        String acceptRanges = response.getHeader("Accept-Ranges");
        // flag 16777216: only trust the status code
        return AndroidVersion.isAvailable(16777216)
                ? statusCode == 206 || statusCode == 1
                : statusCode < 400 && (statusCode == 206 || statusCode == 1 || "bytes".equals(acceptRanges));
    }


    public String getEtag() {
        return response.getHeader("Etag");
    }

    /**
     * 获取 Last-Modified
     *
     * @return String
     */
    public String getLastModified() {
        // The lowercase name is tried first; if it yields null or empty, the capitalized spelling
        // is tried.
        String lastModified = DownloadDbUtil.findHeader(response, "last-modified");
        if (TextUtils.isEmpty(lastModified)) {
            lastModified = DownloadDbUtil.findHeader(response, "Last-Modified");
        }
        return lastModified;
    }


    public boolean isChunked() {
        // With the flag set, a Transfer-Encoding of exactly "chunked" or a content length of -1
        // means chunked, and a null response gives false.
        if (AndroidVersion.isAvailable(8)) {
            DownloadResponse current = response;
            return current != null && (AndroidVersion.isAvailable(8)
                    ? "chunked".equals(current.getHeader("Transfer-Encoding"))
                    || DownloadDbUtil.getContentLength(current) == -1L
                    : DownloadDbUtil.getContentLength(current) == -1L);
        }else {
            // Otherwise this goes through the cached getContentLength.
            return DownloadDbUtil.isLengthUnknown(getContentLength());
        }
    }

    /**
     * 网络返回的Content-Length值 | chunked=-1
     *
     * @return long
     */
    public long getContentLength() {
        // Values of zero or below are never kept, so a -1 (chunked) result re-reads the header on
        // every call.
        if (contentLength <= 0) {
            contentLength = DownloadDbUtil.getContentLength(response);
        }
        return contentLength;
    }

    /**
     * 获取任务真实大小: Content-Range | chunked=-1
     *
     * @return long
     */
    public long getTotalLength() {
        // The same caching rule applies: the -1 stored for chunked responses is recomputed each
        // call, and without Content-Range the field keeps its prior value, 0 at first.
        if (totalLength <= 0) {
            if (isChunked()) {
                totalLength = -1;
            } else {
                String contentRange = response.getHeader("Content-Range");
                if (!TextUtils.isEmpty(contentRange)) {
                    totalLength = DownloadDbUtil.parseTotalLength(contentRange);
                }
            }
        }
        return totalLength;
    }

    public long getMaxAge() {
        String cacheControl = DownloadDbUtil.findHeader(response, "Cache-Control");
        if (!TextUtils.isEmpty(cacheControl)) {
            //Cache-Control:max-age=0
            Matcher matcher = Pattern.compile("max-age=([0-9]+)").matcher(cacheControl);
            if (matcher.find()) {
                try {
                    return Long.parseLong(matcher.group(1));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }


}
