package app.download.core.base.impl.constants;

/**
 * Stand-in for the download library's table definitions (not served): the column order of each
 * table (as DownloadInfo.bindStatement and DownloadChunk.bindValue bind them) and the key columns
 * that update and delete statements match.
 */
public final class TableDefinitions {
    public static final String[] DOWNLOADER_COLUMNS = {"_id", "url", "savePath", "tempPath", "name", "chunkCount",
            "status", "curBytes", "totalBytes", "eTag", "onlyWifi", "force", "retryCount", "extra", "mimeType", "title",
            "notificationEnable", "notificationVisibility", "isFirstDownload", "isFirstSuccess", "needHttpsToHttpRetry",
            "downloadTime", "packageName", "md5", "retryDelay", "curRetryTime", "retryDelayStatus",
            "defaultHttpServiceBackUp", "chunkRunnableReuse", "retryDelayTimeArray", "chunkDowngradeRetry",
            "backUpUrlsStr", "backUpUrlRetryCount", "realDownloadTime", "retryScheduleMinutes", "independentProcess",
            "auxiliaryJsonobjectString", "iconUrl", "appVersionCode"};
    public static final String[] DOWNLOADER_TYPES = {"_id"};
    public static final String[] CHUNK_COLUMNS = {"_id", "chunkIndex", "startOffset", "curOffset", "endOffset",
            "chunkContentLen", "hostChunkIndex"};
    public static final String[] CHUNK_TYPES = {"_id"};
    public static final String[] SEGMENT_COLUMNS = {"_id", "info"};
    public static final String[] SEGMENT_TYPES = {"_id"};
}
