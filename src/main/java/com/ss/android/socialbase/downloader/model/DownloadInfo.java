/*
 * Holds the state of one download task and moves it between three stores: a SQLite row (written by
 * bindStatement or toContentValues, read back by the Cursor constructor), a Parcel (writeToParcel
 * paired with the Parcel constructor), and a SharedPreferences JSON entry keyed by the hash id
 * (persistJsonObj). Extra per-task values sit in dbJsonObj, which is built lazily from
 * auxiliaryJsonObjectString and goes back into the row as that string; each write clears the
 * cached string so the next save serializes again. Retry, URL choice, timing and file checks read
 * and change these same fields. New tasks come from Builder.build.
 */
package com.ss.android.socialbase.downloader.model;

import app.download.sdk.core.impl.constants.AsyncHandleType;
import app.download.sdk.core.impl.constants.ByteInvalidRetryStatus;
import app.download.sdk.core.impl.constants.DelayRetryType;
import app.download.sdk.core.impl.constants.EnqueueType;
import app.download.sdk.core.impl.depend.TempSaveCallback;
import app.download.manager.DownloadDao;
import app.download.manager.DownloadEngine;
import vendor.sdk.core.download.engine.logger.DownloadLogger;
import downloader.task.DownloadTaskSettings;
import app.download.bridge.remote.DownloadDbUtil;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo implements Parcelable {

    /**
     * Keys named DBJSON_ plus DOWNLOAD_TASK_SETTINTG and DBJSON_KEY_ANTI_HIJACK_ERROR_CODE are
     * stored in dbJsonObj, which reaches the database through auxiliaryJsonObjectString. KEY_
     * constants are stored in persistJsonObj, which is saved to SharedPreferences.
     */
    private static final String DOWNLOAD_TASK_SETTINTG = "download_setting";
    private static final String DBJSON_KEY_EXPECT_FILE_LENGTH = "dbjson_key_expect_file_length";
    private static final String DBJSON_KEY_TTMD5_CHECK_STATUS = "ttmd5_check_status";
    private static final String DBJSON_KEY_EXECUTOR_GROUP = "executor_group";
    private static final String DBJSON_KEY_ALL_CONNECT_TIME = "dbjson_key_all_connect_time";
    private static final String DBJSON_KEY_DOWNLOAD_PREPARE_TIME = "dbjson_key_download_prepare_time";
    private static final String DBJSON_LAST_START_DOWNLOAD_TIME = "dbjson_last_start_download_time";
    private static final String DBJSON_KEY_FIRST_SPEED_TIME = "dbjson_key_first_speed_time";
    private static final String DBJSON_KEY_PRECONNECT_LEVEL = "dbjson_key_preconnect_level";
    private static final String DBJSON_KEY_ANTI_HIJACK_ERROR_CODE = "anti_hijack_error_code";
    private static final String DBJSON_KEY_SAVE_PATH_IS_DIR = "is_save_path_redirected";
    private static final String KEY_PAUSE_RESERVE_ON_WIFI = "pause_reserve_on_wifi";
    private static final String KEY_CONTROL_EXPIRED_TIME = "cache-control/expired_time";
    private static final String KEY_UNINS_RESUME_COUNT = "unins_resume_count";
    private static final String KEY_DELETE_CACHE_FILE_RESUME_COUNT = "failed_resume_count";
    /**
     * Looked up in the caller-supplied extra JSON string, not in either stored JSON object.
     */
    private static final String AUTO_INSTALL_WITHOUT_NOTIFICATION = "auto_install_without_notification";

    /**
     * Filled by registerTempSaveCallback without duplicates and walked by handleTempSaveResult;
     * both methods synchronize on this object.
     */
    public volatile List<TempSaveCallback> tempSaveCallbacks;
    public volatile boolean tempSaving;

    /**
     * Zero means no id yet; getHashId then fills it from DownloadEngine.getDownloadId. The value
     * is also the SharedPreferences key for persistJsonObj.
     */
    public int id;
    public String name;
    public String title;

    public String url;

    public String savePath;
    /**
     * When non-empty, getSaveDir prefers this over savePath as the directory of the .tp file.
     */
    public String tempPath;

    /**
     * May be null after the no-arg constructor; getters then report 0. A raw -5 is reported as -2
     * by getStatus but kept by getStatusRaw.
     */
    public AtomicInteger status;
    /**
     * 已下载数据
     */
    public AtomicLong curBytes;

    /**
     * 总数据
     */
    public long totalBytes;
    /**
     * 多段下载，段数
     */
    public int chunkCount = 1;
    /**
     * 文件ETag
     */
    public String eTag;

    /**
     * 下载是否只支持WIFI
     */
    public boolean onlyWifi;

    /** Set before an ad-driven restart; read and cleared on the next resume notification. */
    public boolean resumeTaskPending;

    /**
     * 是否强制重新下载
     */
    public boolean force;
    /**
     * 设置的重试次数
     */
    public int retryCount;

    /**
     * 当前已重试次数
     */
    public int curRetryTime;

    /**
     * Index into backUpUrls that getCurrentUrl uses while chunked is true; moveToNextChunk
     * advances it.
     */
    public int curChunkRetryCount;

    /**
     * 扩展json对象
     */
    public String extra;

    public String mimeType;

    /**
     * 是否显示通知
     */
    public boolean notificationEnable;

    /**
     * 通知显示
     */
    public int notificationVisibility;

    /**
     * 是否为首次下载
     */
    public boolean firstDownload = true;

    public boolean firstSuccess = true;

    /**
     * https请求失败重试http
     */
    public boolean needHttpsToHttpRetry;

    /**
     * app安装包名packageName
     */
    public String packageName;

    public String md5;

    /**
     * 失败后是否延时重试
     */
    public boolean retryDelay;

    /**
     * Saved as its ordinal. The Parcel and Cursor readers map 1, 2 and 3 to WAITING, DOWNLOADING
     * and DOWNLOADED and any other value to NONE, so those enum positions must stay as they are.
     */
    public DelayRetryType retryDelayStatus = DelayRetryType.DELAY_RETRY_NONE;

    public boolean delayRetryFlag = false;

    public AsyncHandleType asyncHandleStatus = AsyncHandleType.ASYNC_HANDLE_NONE;

    public boolean defaultHttpServiceBackUp = true;

    public boolean chunkRunnableReuse;
    /**
     * 时延数组设置字串来源
     */
    public String retryDelayTimeArray;

    public int flag;

    public boolean onlyWifiPause;
    // Engine flags: task requeued when Wi-Fi came back; restarted automatically and allowed to
    // install after that restart; requeued while downloading; listeners may join a running task of
    // the same id; byte limit handed to the engine's alarm.
    public boolean resumedOnWifi;
    public boolean autoResumed;
    public boolean autoInstallOnResume;
    public boolean requeued;
    public boolean addListenerToSameTask;
    public long maxBytes;
    /**
     * Null means not yet read from extra. isAutoInstallWithoutNotification fills it once and
     * caches it, so later changes to extra are not seen.
     */
    public Boolean autoInstallWithoutNotification = null;

    public boolean monitorFlag = true;
    public boolean needSdkMonitor = true;
    public String monitorScene;
    /**
     * Rebuilt from the "extra_monitor_status" array by parseMonitorSettings.
     */
    public int[] monitorStatusArray;

    public String[] extraStrings;
    public int[] extraInts;
    public boolean interrupted = false;

    /**
     * Created on demand by ensureDbJsonObjIntegrated. Writers lock on the object itself and set
     * auxiliaryJsonObjectString to null so the cached text is rebuilt.
     */
    public JSONObject dbJsonObj;
    /**
     * Loaded once by loadPersistJsonIntegrated from the "sp_download_info" preferences and written
     * back by saveJsonToPrefs after each setter.
     */
    public JSONObject persistJsonObj;
    public List<StringPair> chunks;
    /**
     * Running position counter for bindStatement; each bind pre-increments it, so the first value
     * lands at index 1 as SQLite expects.
     */
    public int bindIndex;
    public int chunkIndex;
    /**
     * In-memory total seeded from dbJsonObj on first use; addConnectTime adds to it and copies the
     * sum back into dbJsonObj.
     */
    public AtomicLong allConnectTime;
    public List<String> backUpUrls;
    /**
     * Cached JSON-array text of backUpUrls. getBackUpUrlsStr builds it only while it is null, so
     * it reflects the list as it stood at that first build.
     */
    public String backUpUrlsStr;
    /**
     * Uptime in milliseconds of the last progress report; isProgressDue treats 0 as "none yet".
     */
    public AtomicLong lastProgressTime = new AtomicLong(0);

    public boolean reserved;
    public boolean chunkDowngradeRetry;
    public String extraData;
    public int backUpUrlRetryCount;

    public boolean chunked;
    public boolean hasRedirect;

    /**
     * Created lazily by getObjectMap under a lock on this object; reset drops it.
     */
    public ConcurrentHashMap<String, Object> objectMap;

    /**
     * Sent through the Parcel as a string, with "" standing in for null.
     */
    public StringBuffer headerBuffer;
    public SoftReference<PackageInfo> packageInfoRef;
    /**
     * Nanoseconds summed by recordSpeedTime; getRealDownloadTimeMillis converts it for display.
     */
    public long realDownloadTime;

    public boolean needRetryHttp;
    public boolean needDowngrade;
    public boolean needRetryChunk;
    /**
     * Uptime base in milliseconds for updateDownloadTime; zero turns that update off.
     */
    public long startUptime;

    /**
     * getCurrentUrl uses only the first entry, and only while status is 8 and chunked is false.
     */
    public List<String> mirrorUrls;

    public long expectedLength;

    public long downloadTime;

    /**
     * Nanosecond start of the current timing lap; zero means no lap is running.
     */
    public long startNanoTime;

    /**
     * Still written and read by the database row, the Parcel and the Cursor constructor.
     */
    @Deprecated
    public int retryScheduleMinutes;
    public boolean independentProcess;
    /**
     * Sent through the Parcel as an ordinal; the reader maps 1 to HEAD, 2 to TAIL and anything
     * else to NONE.
     */
    public EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    public boolean preconnect;
    public int monitorStatus;
    public String extraJsonString;
    public boolean allowRetry = true;
    public boolean skipDelay;
    public boolean isInterrupted;
    public BaseException lastException;
    public boolean speedRecording;
    /**
     * Cached serialized form of dbJsonObj; null means it must be rebuilt by
     * getAuxiliaryJsonObjectString.
     */
    public String auxiliaryJsonObjectString;
    public int appVersionCode;
    public String iconUrl;
    /**
     * The RESTART value alone is enough to make isRetryable return true.
     */
    public ByteInvalidRetryStatus byteInvalidRetryStatus = ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_NONE;

    public String encodeName;
    public String tag;

    public boolean enabled;

    public int retryLimit;

    public int retryInterval;

    /**
     * Leaves status and curBytes null; getStatus, getStatusRaw and getCurBytes then report 0, and
     * the first setter creates the atomic holder.
     */
    public DownloadInfo() {
    }

    public boolean canFallbackToHttp() {
        // Same test as the URL rewrite in getCurrentUrl except that it needs hasRedirect to be
        // false, where the rewrite needs it to be true.
        return !TextUtils.isEmpty(url) && url.startsWith("https") && needHttpsToHttpRetry && !hasRedirect;
    }

    public boolean isAutoInstallWithoutNotification() {
        // Worked case: extra {"auto_install_without_notification":true} caches true. Empty extra,
        // a missing key or unparsable JSON all cache false.
        if (autoInstallWithoutNotification == null) {
            if (!TextUtils.isEmpty(extra)) {
                try {
                    final JSONObject extraJson = new JSONObject(extra);
                    autoInstallWithoutNotification = extraJson.optBoolean(AUTO_INSTALL_WITHOUT_NOTIFICATION, false);
                } catch (JSONException ignore) {
                    autoInstallWithoutNotification = false;
                }
            } else {
                autoInstallWithoutNotification = false;
            }
        }

        return autoInstallWithoutNotification;
    }

    /**
     * The binding order has to match the column order of the prepared statement, 39 values in all.
     * Bindings are cleared first so nothing from an earlier use of the statement remains. Null
     * strings become "" because SQLiteStatement.bindString rejects null. Booleans become 1 or 0,
     * and retryDelayStatus is stored as its ordinal.
     */
    public void bindStatement(SQLiteStatement statement) {
        this.bindIndex = 0;
        statement.clearBindings();
        statement.bindLong(++bindIndex, id);
        statement.bindString(++bindIndex, url != null ? url : "");
        statement.bindString(++bindIndex, savePath != null ? savePath : "");
        statement.bindString(++bindIndex, tempPath != null ? tempPath : "");
        statement.bindString(++bindIndex, name != null ? name : "");
        statement.bindLong(++bindIndex, chunkCount);
        statement.bindLong(++bindIndex, getStatus());
        statement.bindLong(++bindIndex, getCurBytes());
        statement.bindLong(++bindIndex, totalBytes);
        statement.bindString(++bindIndex, eTag != null ? eTag : "");
        statement.bindLong(++bindIndex, onlyWifi ? 1 : 0);
        statement.bindLong(++bindIndex, force ? 1 : 0);
        statement.bindLong(++bindIndex, retryCount);
        statement.bindString(++bindIndex, extra != null ? extra : "");
        statement.bindString(++bindIndex, mimeType != null ? mimeType : "");
        statement.bindString(++bindIndex, title != null ? title : "");
        statement.bindLong(++bindIndex, notificationEnable ? 1 : 0);
        statement.bindLong(++bindIndex, notificationVisibility);
        statement.bindLong(++bindIndex, firstDownload ? 1 : 0);
        statement.bindLong(++bindIndex, firstSuccess ? 1 : 0);
        statement.bindLong(++bindIndex, needHttpsToHttpRetry ? 1 : 0);
        statement.bindLong(++bindIndex, downloadTime);
        statement.bindString(++bindIndex, packageName != null ? packageName : "");
        statement.bindString(++bindIndex, md5 != null ? md5 : "");
        statement.bindLong(++bindIndex, retryDelay ? 1 : 0);
        statement.bindLong(++bindIndex, curRetryTime);
        statement.bindLong(++bindIndex, retryDelayStatus.ordinal());
        statement.bindLong(++bindIndex, defaultHttpServiceBackUp ? 1 : 0);
        statement.bindLong(++bindIndex, chunkRunnableReuse ? 1 : 0);
        statement.bindString(++bindIndex, retryDelayTimeArray != null ? retryDelayTimeArray : "");
        statement.bindLong(++bindIndex, chunkDowngradeRetry ? 1 : 0);
        // Both getBackUpUrlsStr and getAuxiliaryJsonObjectString return non-null text, so these
        // two binds need no null guard.
        statement.bindString(++bindIndex, getBackUpUrlsStr());
        statement.bindLong(++bindIndex, backUpUrlRetryCount);
        statement.bindLong(++bindIndex, realDownloadTime);
        statement.bindLong(++bindIndex, retryScheduleMinutes);
        statement.bindLong(++bindIndex, independentProcess ? 1 : 0);
        statement.bindString(++bindIndex, getAuxiliaryJsonObjectString());
        statement.bindString(++bindIndex, iconUrl != null ? iconUrl : "");
        statement.bindLong(++bindIndex, appVersionCode);
    }

    /**
     * @return 是否需要下载进度通知 每20ms通知一次
     */
    public boolean isProgressDue() {
        long lastTime = lastProgressTime.get();
        // Reports are spaced by more than 20 ms. With the last report at 1000, a check at 1020
        // returns false and one at 1021 returns true.
        return lastTime == 0 || SystemClock.uptimeMillis() - lastTime > 20;
    }

    public boolean isAsyncHandleWaiting() {
        // A task in status -3 never counts as waiting, even with ASYNC_HANDLE_WAITING set.
        return getStatus() != -3 && asyncHandleStatus == AsyncHandleType.ASYNC_HANDLE_WAITING;
    }

    public boolean canShowNotification() {
        boolean retryHttp = this.needRetryHttp;
        // && binds tighter than ||. Without needRetryHttp, notificationEnable alone decides. With
        // it, needDowngrade or needRetryChunk decides and notificationEnable is ignored.
        return !retryHttp && notificationEnable || retryHttp && (needDowngrade || needRetryChunk);
    }

    /**
     * 检查是否可以重试
     */
    public boolean isRetryable() {
        // True if any one of the status codes 7 or 8, the delay-retry wait, the async wait or
        // restart, or the byte-invalid restart holds.
        int status = getStatus();
        return status == 7
                || retryDelayStatus == DelayRetryType.DELAY_RETRY_WAITING
                || status == 8
                || asyncHandleStatus == AsyncHandleType.ASYNC_HANDLE_WAITING
                || asyncHandleStatus == AsyncHandleType.ASYNC_HANDLE_RESTART
                || byteInvalidRetryStatus == ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_RESTART;
    }

    /**
     * Copies progress from another record of the same task. curBytes is overwritten even when it
     * is lower. When neither side is retryable, this object's retry counters and chunk and
     * redirect flags are reset; otherwise the other's curRetryTime is taken. Status is copied only
     * when includeStatus is true.
     */
    public void updateFrom(DownloadInfo another, boolean includeStatus) {
        chunkCount = another.chunkCount;
        totalBytes = another.totalBytes;
        updateCurBytes(another.getCurBytes(), true);
        realDownloadTime = another.realDownloadTime;
        if (!another.isRetryable() && !isRetryable()) {
            curRetryTime = 0;
            speedRecording = false;
            chunked = false;
            curChunkRetryCount = 0;
            hasRedirect = false;
        } else {
            curRetryTime = another.curRetryTime;
        }

        eTag = another.eTag;
        if (includeStatus) {
            setStatus(another.getStatus());
        }
        firstDownload = another.firstDownload;
        firstSuccess = another.firstSuccess;
        retryDelayStatus = another.retryDelayStatus;

        final JSONObject newDbJson = another.dbJsonObj;

        if (newDbJson != null) {
            ensureDbJsonObjIntegrated();
            synchronized (dbJsonObj) {
                try {
                    Iterator<String> newKeys = newDbJson.keys();
                    while (newKeys.hasNext()) {
                        String key = newKeys.next();
                        Object value = newDbJson.opt(key);
                        // Adds only keys this object lacks, so local values win. Example: local
                        // {"a":1} merged with {"a":2,"b":3} gives {"a":1,"b":3}.
                        if (!dbJsonObj.has(key) && value != null) {
                            dbJsonObj.put(key, value);
                        }
                    }
                } catch (Exception e) {
                }
                // Drops the cached text so the next save serializes the merged object.
                auxiliaryJsonObjectString = null;
            }
            // Re-reads the monitor fields because the merge may have added them.
            parseMonitorSettings();
        }
    }

    /**
     * Runs the load only once per object, and it is not synchronized. A missing context, a missing
     * entry or unparsable text leaves an empty object, so callers can use persistJsonObj without a
     * null check. The key is Long.toString of the hash id, which gives the same decimal text as
     * the Integer.toString used by saveJsonToPrefs.
     */
    public final void loadPersistJsonIntegrated() {
        if (persistJsonObj == null) {
            Context context = DownloadEngine.getAppContext();

            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("sp_download_info", Context.MODE_PRIVATE);
                String jsonString = sp.getString(Long.toString(getHashId()), "");
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        persistJsonObj = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (persistJsonObj == null) {
                persistJsonObj = new JSONObject();
            }
        }
    }

    /**
     * Double-checked creation under a lock on this object. A stored string that fails to parse
     * yields an empty object instead of an exception.
     */
    public final void ensureDbJsonObjIntegrated() {
        if (dbJsonObj == null) {
            synchronized (this) {
                if (dbJsonObj == null) {
                    try {
                        if (!TextUtils.isEmpty(auxiliaryJsonObjectString)) {
                            dbJsonObj = new JSONObject(auxiliaryJsonObjectString);
                        } else {
                            dbJsonObj = new JSONObject();
                        }
                    } catch (Throwable e) {
                        dbJsonObj = new JSONObject();
                    }
                }
            }
        }
    }


    /**
     * 重置进度
     */
    public void reset() {
        // A fuller reset than resetProgress: it also clears retry counts, first-run flags, chunk
        // and redirect state, eTag, the last error and the cached object map and package info.
        updateCurBytes(0L, true);
        totalBytes = 0L;
        chunkCount = 1;
        downloadTime = 0;
        startNanoTime = 0;
        realDownloadTime = 0;
        curRetryTime = 0;
        firstDownload = true;
        firstSuccess = true;
        chunked = false;
        hasRedirect = false;
        eTag = null;
        lastException = null;
        objectMap = null;
        packageInfoRef = null;
    }

    public long getAllConnectTime() {
        ensureDbJsonObjIntegrated();
        if (allConnectTime == null) {
            // Seeded once; after that, reads come from the accumulator and not from dbJsonObj.
            allConnectTime = new AtomicLong(dbJsonObj.optLong(DBJSON_KEY_ALL_CONNECT_TIME));
        }
        return allConnectTime.get();
    }

    public int getAntiHijackErrorCode(int defaultCode) {
        ensureDbJsonObjIntegrated();
        return dbJsonObj.optInt(DBJSON_KEY_ANTI_HIJACK_ERROR_CODE, defaultCode);
    }

    public final String getBackUpUrlsStr() {
        // Empty entries are skipped. ["a","","b"] becomes the text ["a","b"]. With no backups the
        // result is "", never null.
        if (backUpUrlsStr == null
                && backUpUrls != null && !backUpUrls.isEmpty()) {
            try {
                JSONArray urlArray = new JSONArray();
                for (String url : backUpUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        urlArray.put(url);
                    }
                }
                backUpUrlsStr = urlArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (backUpUrlsStr == null) {
            backUpUrlsStr = "";
        }
        return backUpUrlsStr;
    }

    public String getCurrentUrl() {
        String currentUrl = url;
        if (getStatus() == 8
                && mirrorUrls != null && !mirrorUrls.isEmpty()
                && !chunked) {
            currentUrl = mirrorUrls.get(0);
            return currentUrl;
        }

        if (chunked && backUpUrls != null && backUpUrls.size() > 0
                && curChunkRetryCount >= 0 && curChunkRetryCount < backUpUrls.size()) {
            String backUpUrl = backUpUrls.get(curChunkRetryCount);
            if (!TextUtils.isEmpty(backUpUrl)) {
                currentUrl = backUpUrl;
            }
        } else {
            if (!TextUtils.isEmpty(url) && url.startsWith("https") && needHttpsToHttpRetry && hasRedirect) {
                currentUrl = url.replaceFirst("https", "http");
            }
        }
        return currentUrl;
    }

    public String getDownloadSetting() {
        ensureDbJsonObjIntegrated();
        return dbJsonObj.optString(DOWNLOAD_TASK_SETTINTG);
    }

    /**
     * 失败重试到现在的次数
     */
    public int getCurRetryTotal() {
        // While chunked, the whole retryCount plus one backUpUrlRetryCount for each backup already
        // tried is added. Example: curRetryTime 1, retryCount 3, curChunkRetryCount 1,
        // backUpUrlRetryCount 2 gives 1 + 3 + 2 = 6.
        int curRetryCount = curRetryTime;
        if (chunked) {
            curRetryCount += retryCount;
            if (curChunkRetryCount > 0) {
                curRetryCount += (curChunkRetryCount * backUpUrlRetryCount);
            }
        }
        return curRetryCount;
    }

    public long getCurBytes() {
        if (curBytes != null) {
            return curBytes.get();
        }
        return 0L;
    }

    public final String getAuxiliaryJsonObjectString() {
        // Reads the field into a local once, so a concurrent clear between the null check and the
        // return cannot make this return null.
        String jsonString = auxiliaryJsonObjectString;
        if (jsonString != null) {
            return jsonString;
        }
        ensureDbJsonObjIntegrated();
        synchronized (dbJsonObj) {
            auxiliaryJsonObjectString = dbJsonObj.toString();
            return auxiliaryJsonObjectString;
        }
    }

    public long getDownloadPrepareTime() {
        ensureDbJsonObjIntegrated();
        return dbJsonObj.optLong(DBJSON_KEY_DOWNLOAD_PREPARE_TIME);
    }

    public int getExecutorGroup() {
        ensureDbJsonObjIntegrated();
        // Two is used only when the key is absent; the Builder path always writes its own
        // executorGroup, which defaults to 0.
        return dbJsonObj.optInt(DBJSON_KEY_EXECUTOR_GROUP, 2);
    }

    public String getHeaderString() {
        if (headerBuffer == null || headerBuffer.length() == 0) {
            return "";
        }
        return headerBuffer.toString();
    }

    public long getExpectFileLength() {
        ensureDbJsonObjIntegrated();
        return dbJsonObj.optLong(DBJSON_KEY_EXPECT_FILE_LENGTH);
    }


    public int getHashId() {
        // Calling this can assign id as a side effect, so a record with id 0 gains one the first
        // time its preferences or chunks are touched.
        if (id == 0) {
            id = DownloadEngine.getDownloadId(this);
        }
        return id;
    }

    /**
     * 获取缓存文件主动删除，后的缓存文件恢复次数
     */
    public int getDeleteCacheFileResumeCount() {
        loadPersistJsonIntegrated();
        return persistJsonObj.optInt(KEY_DELETE_CACHE_FILE_RESUME_COUNT, 0);
    }

    public long getLastStartDownloadTime() {
        ensureDbJsonObjIntegrated();
        return dbJsonObj.optLong(DBJSON_LAST_START_DOWNLOAD_TIME, 0);
    }

    /**
     * 真正花费的下载时间，转ms
     */
    public long getRealDownloadTimeMillis() {
        // Truncates: 1,500,999,999 ns gives 1500 ms.
        return TimeUnit.NANOSECONDS.toMillis(realDownloadTime);
    }

    public void addConnectTime(long delta) {
        // Non-positive deltas are ignored. getAllConnectTime is called first so the accumulator
        // exists and starts from the stored total. Example: stored 100, delta 50 leaves 150 both
        // in memory and in dbJsonObj.
        if (delta > 0) {
            getAllConnectTime();
            putDbJsonObjIntegrated(DBJSON_KEY_ALL_CONNECT_TIME, this.allConnectTime.addAndGet(delta));
        }
    }

    public ConcurrentHashMap<String, Object> getObjectMap() {
        if (objectMap == null) {
            synchronized (this) {
                if (objectMap == null) {
                    objectMap = new ConcurrentHashMap<>();
                }
            }
        }
        return objectMap;
    }

    /**
     * Unlike getStatus, returns -5 unchanged; writeToParcel and isStopped rely on that.
     */
    public int getStatusRaw() {
        if (status != null) {
            return status.get();
        }
        return 0;
    }

    public int getStatus() {
        if (this.status != null) {
            int rawStatus = this.status.get();
            return rawStatus == -5 ? -2 : rawStatus;
        }
        return 0;
    }

    public String getTargetFilePath() {
        String savePath = this.savePath;
        String name = this.name;
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name)) {
            return null;
        }
        // Example: savePath "/data/dl" and name "a.apk" give "/data/dl/a.apk". Returns null if
        // either part is empty.
        return String.format("%s%s%s", savePath, File.separator, name);
    }

    public String getTempFileName() {
        String name = this.name;
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // Example: "a.apk" gives "a.apk.tp"; an empty name gives null.
        return String.format("%s.tp", name);
    }

    public String getSaveDir() {
        String savePath = this.savePath;
        String tempPath = this.tempPath;
        if (TextUtils.isEmpty(savePath) && TextUtils.isEmpty(tempPath)) {
            return null;
        }
        // tempPath wins whenever it is non-empty; null is returned only when both paths are empty.
        savePath = TextUtils.isEmpty(tempPath) ? savePath : tempPath;
        return savePath;
    }

    /**
     * 总的可重试次数，包含备用地址的重试次数
     */
    public int getTotalRetryCount() {
        int retryTime = retryCount;
        if (backUpUrls != null && !backUpUrls.isEmpty()) {
            // Counts every backup entry, empty ones included. Example: retryCount 3 with two
            // backups at 2 retries each gives 3 + 2 * 2 = 7.
            retryTime += backUpUrls.size() * backUpUrlRetryCount;
        }
        return retryTime;
    }

    public String getTitleOrName() {
        return TextUtils.isEmpty(title) ? name : title;
    }

    /**
     * 获取取消安装后的缓存文件恢复次数
     */
    public int getUninsResumeCount() {
        loadPersistJsonIntegrated();
        return persistJsonObj.optInt(KEY_UNINS_RESUME_COUNT, 0);
    }

    /**
     * Clears tempSaving before notifying. Each non-null callback runs on the calling thread while
     * the lock on this object is held, so a callback that registers another callback runs on the
     * same thread and can take the lock again.
     */
    public synchronized void handleTempSaveResult(boolean isSuccess, BaseException e) {
        tempSaving = false;
        if (tempSaveCallbacks == null) {
            return;
        }
        DownloadLogger.debug("DownloadInfo", "handleTempSaveCallback isSuccess " + isSuccess + " callback size:" + tempSaveCallbacks.size());
        for (TempSaveCallback callback : tempSaveCallbacks) {
            if (callback != null) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(e);
                }
            }
        }
    }

    public boolean isNetworkAllowed() {
        // Always allowed when onlyWifi is false; otherwise depends on the current Wi-Fi check.
        return !onlyWifi || DownloadDbUtil.isWifi(DownloadEngine.getAppContext());
    }

    /**
     * 对齐分段数据和缓存的总长度
     *
     * @return 返回分段数据是否有效
     */
    public boolean syncCurBytesFromChunks() {
        // Single-chunk tasks and a missing cache both return true with no check. False is returned
        // only when the stored chunk list is null or its size differs from chunkCount. Otherwise
        // the downloaded bytes are summed and curBytes is overwritten: chunks at 100, 200 and 300
        // give 600.
        if (chunkCount > 1) {
            DownloadDao downloadCache = DownloadEngine.getDownloadCache();
            if (downloadCache != null) {
                List<DownloadChunk> chunkList = downloadCache.getChunks(getHashId());
                if (chunkList == null || chunkList.size() != chunkCount) {
                    return false;
                } else {
                    long curSum = 0;
                    for (DownloadChunk chunk : chunkList) {
                        if (chunk != null) {
                            curSum += chunk.getDownloadedBytes();
                        }
                    }
                    if (curSum != getCurBytes()) {
                        setCurBytes(curSum);
                    }
                }
            }
        }
        return true;
    }

    public boolean isFailed() {
        int status = getStatus();
        // Any negative status except -2 and -5 counts as failed.
        return status < 0
                && status != -2
                && status != -5;
    }

    public boolean isReadyToRetry() {
        return DownloadDbUtil.isDownloadReady(this, force, md5);
    }

    /**
     * 判断文件数据是否处于异常情况
     * 异常情况如下：
     * 1、db信息不完整
     * 2、文件不存在
     * 3、文件为空文件
     * 4、已下载长度大于0，文件大小为0
     * 5、实际文件大小小于缓存文件大小 或者 实际文件大小大于文件总大小
     */
    public boolean isFileDataValid() {
        // db信息不完整
        if (isInfoIncomplete()) {
            return false;
        }
        // isInfoIncomplete has already ruled out an empty name or savePath, so getSaveDir and
        // getTempFileName are non-null here. The file checked is the .tp temp file.
        File file = new File(getSaveDir(), getTempFileName());
        boolean fileExist = file.exists();
        boolean isFile = !file.isDirectory();
        if (fileExist && isFile) {
            long fileLength = file.length();
            final long cur = getCurBytes();
            // The "fix_file_data_valid" setting drops the cur < totalBytes rule. With cur,
            // totalBytes and file length all 1000, the check passes with the setting on and fails
            // with it off.
            if (DownloadTaskSettings.defaults.getBoolean("fix_file_data_valid", false)) {
                boolean valid = cur > 0 && totalBytes > 0
                        && chunkCount > 0
                        && fileLength >= cur
                        && fileLength <= totalBytes;
                if (!valid) {
                    DownloadLogger.error(
                            "DownloadInfo",
                            "isFileDataValid: cur = " + cur + ",totalBytes =" + totalBytes + ",fileLength=" + fileLength
                    );
                }
                return valid;
            } else {
                // 4、已下载长度大于0，文件大小为0
                // 5、实际文件大小小于缓存文件大小 或者 实际文件大小大于文件总大小
                boolean valid = fileLength > 0 && cur > 0 && totalBytes > 0
                        && chunkCount > 0
                        && fileLength >= cur
                        && fileLength <= totalBytes
                        && cur < totalBytes;
                if (!valid) {
                    DownloadLogger.error(
                            "DownloadInfo",
                            "isFileDataValid: cur = " + cur + ",totalBytes =" + totalBytes + ",fileLength=" + fileLength
                    );
                }
                return valid;
            }
        }
        return false;
    }

    public boolean isFileNotExists() {
        // Reports a missing file only for a first download; with an unknown directory or name it
        // reports false.
        if (!firstDownload) {
            return false;
        }
        if (TextUtils.isEmpty(getSaveDir()) || TextUtils.isEmpty(getTempFileName())) {
            return false;
        }
        return !new File(getSaveDir(), getTempFileName()).exists();
    }

    public boolean isPauseReserveOnWifi() {
        loadPersistJsonIntegrated();
        int flag = 0;
        try {
            flag = persistJsonObj.optInt(KEY_PAUSE_RESERVE_ON_WIFI, 0);
        } catch (Exception e) {

        }
        // Tests only bit 0x2; setPauseReserveOnWifi stores exactly 0x2.
        return (flag & 0x2) > 0;
    }

    public boolean isPauseAllowed() {
        // When onlyWifiPause is set, pausing is allowed only if the reserve flag is stored and the
        // device is on Wi-Fi.
        return !onlyWifiPause || (isPauseReserveOnWifi() && DownloadDbUtil.isWifi(DownloadEngine.getAppContext()));
    }

    public boolean isSavePathRedirected() {
        ensureDbJsonObjIntegrated();
        return dbJsonObj.optBoolean(DBJSON_KEY_SAVE_PATH_IS_DIR, false);
    }

    public synchronized boolean isTempSaving() {
        return tempSaving;
    }

    public final void parseMonitorSettings() {
        ensureDbJsonObjIntegrated();
        // Defaults to false when the key is missing, although the field itself starts as true.
        needSdkMonitor = dbJsonObj.optBoolean("need_sdk_monitor", false);
        monitorScene = dbJsonObj.optString("monitor_scene", "");
        JSONArray optJSONArray = dbJsonObj.optJSONArray("extra_monitor_status");
        // A missing or empty array leaves monitorStatusArray as it was.
        if (optJSONArray == null || optJSONArray.length() <= 0) {
            return;
        }
        monitorStatusArray = new int[optJSONArray.length()];
        for (int i = 0; i < optJSONArray.length(); i++) {
            monitorStatusArray[i] = optJSONArray.optInt(i);
        }
    }

    public synchronized void registerTempSaveCallback(TempSaveCallback callback) {
        // Null is ignored and duplicates are found through equals. If anything throws, the same
        // callback is told of the failure with error code 1038.
        if (callback == null) {
            return;
        }
        try {
            DownloadLogger.debug("DownloadInfo", "registerTempFileSaveCallback");
            if (tempSaveCallbacks == null) {
                tempSaveCallbacks = new ArrayList<>();
            }
            if (!tempSaveCallbacks.contains(callback)) {
                tempSaveCallbacks.add(callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onFailure(new BaseException(1038,
                    DownloadDbUtil.getErrorMsg(e, "registerTempFileSaveCallback")));
        }
    }

    /**
     * Clears only progress and timing; retry counters and flags are kept, unlike reset.
     */
    public void resetProgress() {
        updateCurBytes(0L, true);
        totalBytes = 0L;
        chunkCount = 1;
        downloadTime = 0;
        startNanoTime = 0;
        realDownloadTime = 0;
    }

    /**
     * Errors from JSONObject.put are swallowed. The value reaches the database only when the row
     * is written again, because only then are the cleared cache text and dbJsonObj serialized.
     */
    public void putDbJsonObjIntegrated(String name, Object value) {
        ensureDbJsonObjIntegrated();
        synchronized (dbJsonObj) {
            try {
                dbJsonObj.put(name, value);
            } catch (Exception e) {
            }
            auxiliaryJsonObjectString = null;
        }
    }

    public void setExpiredTime(long expiredTime) {
        loadPersistJsonIntegrated();
        try {
            persistJsonObj.put(KEY_CONTROL_EXPIRED_TIME, expiredTime);
            // apply writes the preferences asynchronously.
            saveJsonToPrefs();
        } catch (Exception e) {
        }
    }

    public void setCacheControl(String stringValue) {
        loadPersistJsonIntegrated();
        try {
            persistJsonObj.put("cache-control", stringValue);
            saveJsonToPrefs();
        } catch (Exception e) {
        }
    }

    public void setCurBytes(long curBytes) {
        if (this.curBytes != null) {
            this.curBytes.set(curBytes);
        } else {
            this.curBytes = new AtomicLong(curBytes);
        }
    }

    public void updateCurBytes(long curBytes, boolean updateAll) {
        // With updateAll false, the value only rises: at 500, an update to 400 leaves 500 and one
        // to 600 sets 600. The read and the set are separate steps, not one atomic operation.
        if (updateAll) {
            setCurBytes(curBytes);
        } else {
            if (curBytes > getCurBytes()) {
                setCurBytes(curBytes);
            }
        }
    }

    public boolean isInfoIncomplete() {
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(savePath);
    }

    public void setPreconnectLevel(int level) {
        ensureDbJsonObjIntegrated();
        putDbJsonObjIntegrated(DBJSON_KEY_PRECONNECT_LEVEL, level);
    }

    public void putJsonString(String key, String value) {
        loadPersistJsonIntegrated();
        try {
            persistJsonObj.put(key, value);
            saveJsonToPrefs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatus(int newValue) {
        if (status != null) {
            status.set(newValue);
        } else {
            status = new AtomicInteger(newValue);
        }
    }

    public void setTtmd5CheckStatus(int value) {
        putDbJsonObjIntegrated(DBJSON_KEY_TTMD5_CHECK_STATUS, value);
    }

    /**
     * If already chunked, moves past the current backup; otherwise starts at the current index.
     * Empty entries are skipped. Example: ["", "b"] with chunked false and index 0 skips to 1 and
     * returns true. The next call moves to 2 and returns false, leaving the index out of range so
     * getCurrentUrl returns url.
     */
    public boolean moveToNextChunk() {
        if (chunked) {
            curChunkRetryCount++;
        }
        if (backUpUrls == null || backUpUrls.size() == 0 || curChunkRetryCount < 0) {
            return false;
        }
        while (curChunkRetryCount < backUpUrls.size()) {
            if (!TextUtils.isEmpty(backUpUrls.get(curChunkRetryCount))) {
                chunked = true;
                return true;
            }
            curChunkRetryCount++;
        }
        return false;
    }

    /**
     * Same columns as bindStatement, but null strings stay SQL NULL instead of "".
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("url", url);
        values.put("savePath", savePath);
        values.put("tempPath", tempPath);
        values.put("name", name);
        values.put("chunkCount", chunkCount);
        values.put("status", getStatus());
        values.put("curBytes", getCurBytes());
        values.put("totalBytes", totalBytes);
        values.put("eTag", eTag);
        values.put("onlyWifi", onlyWifi ? 1 : 0);
        values.put("force", force ? 1 : 0);
        values.put("retryCount", retryCount);
        values.put("extra", extra);
        values.put("mimeType", mimeType);
        values.put("title", title);
        values.put("notificationEnable", notificationEnable ? 1 : 0);
        values.put("notificationVisibility", notificationVisibility);
        values.put("isFirstDownload", firstDownload ? 1 : 0);
        values.put("isFirstSuccess", firstSuccess ? 1 : 0);
        values.put("needHttpsToHttpRetry", needHttpsToHttpRetry ? 1 : 0);
        values.put("downloadTime", downloadTime);
        values.put("packageName", packageName);
        values.put("md5", md5);
        values.put("retryDelay", retryDelay ? 1 : 0);
        values.put("curRetryTime", curRetryTime);
        values.put("retryDelayStatus", retryDelayStatus.ordinal());
        values.put("defaultHttpServiceBackUp", defaultHttpServiceBackUp ? 1 : 0);
        values.put("chunkRunnableReuse", chunkRunnableReuse ? 1 : 0);
        values.put("retryDelayTimeArray", retryDelayTimeArray);
        values.put("chunkDowngradeRetry", chunkDowngradeRetry ? 1 : 0);
        values.put("backUpUrlsStr", getBackUpUrlsStr());
        values.put("backUpUrlRetryCount", backUpUrlRetryCount);
        values.put("realDownloadTime", realDownloadTime);
        values.put("retryScheduleMinutes", retryScheduleMinutes);
        values.put("independentProcess", independentProcess ? 1 : 0);
        // The column name spells "Jsonobject" with a lower-case o; the Cursor constructor reads
        // the same spelling.
        values.put("auxiliaryJsonobjectString", getAuxiliaryJsonObjectString());
        values.put("iconUrl", iconUrl);
        values.put("appVersionCode", appVersionCode);
        return values;
    }

    public boolean isStopped() {
        // Uses the raw value so a -5 status also counts as stopped.
        return getStatusRaw() == -2 || getStatusRaw() == -5;
    }

    public void saveJsonToPrefs() {
        // Does nothing until loadPersistJsonIntegrated has created the object.
        if (persistJsonObj == null) {
            return;
        }
        Context context = DownloadEngine.getAppContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("sp_download_info", Context.MODE_PRIVATE);
            sp.edit().putString(Integer.toString(getHashId()), persistJsonObj.toString()).apply();
        }
    }

    public void setFirstSpeedTime(long time) {
        putDbJsonObjIntegrated(DBJSON_KEY_FIRST_SPEED_TIME, time);
    }

    /**
     * Sets the count to the active limit minus reduceTime and clamps it at 0. The limit is
     * backUpUrlRetryCount while chunked, otherwise retryCount. Example: retryCount 5 with
     * reduceTime 2 gives 3, and with 7 gives 0.
     */
    public void reduceCurRetryTime(int reduceTime) {
        int curRetryCount =
                chunked ? backUpUrlRetryCount : retryCount;
        curRetryTime = curRetryCount - reduceTime;
        if (curRetryTime < 0) {
            curRetryTime = 0;
        }
    }

    /**
     * Overwrites downloadTime with the time elapsed since startUptime instead of adding to it.
     * Example: startUptime 10000 and now 12500 give 2500.
     */
    public void updateDownloadTime() {
        if (startUptime == 0) {
            return;
        }
        long currentTime = SystemClock.uptimeMillis();
        long deltaTime = currentTime - startUptime;
        if (downloadTime < 0) {
            downloadTime = 0;
        }

        if (deltaTime > 0) {
            downloadTime = deltaTime;
        }
    }

    /**
     * 累计真实下载耗时（纳秒）
     *
     * @param invokeDoubleRecord 为true表示重新记录起始时间，为false表示停止计时
     */
    public void recordSpeedTime(boolean invokeDoubleRecord) {
        // With true, starts a lap or closes the running lap and starts the next one; with false,
        // closes the lap and stops. Example: true at 0 ns, then false at 2e9 ns, adds 2e9 and sets
        // startNanoTime to 0. A false call while no lap is running does nothing.
        long currentNanoTime = System.nanoTime();

        // 尚未开始计时
        if (startNanoTime <= 0) {
            if (invokeDoubleRecord) {
                startNanoTime = currentNanoTime;
            }
            return;
        } else {
            long elapsedTime = currentNanoTime - startNanoTime;

            if (invokeDoubleRecord) {
                startNanoTime = currentNanoTime;
            } else {
                startNanoTime = 0;
            }
            if (elapsedTime > 0) {
                realDownloadTime += elapsedTime;
            }

        }


    }

    public void setPauseReserveOnWifi() {
        loadPersistJsonIntegrated();
        try {
            // Replaces the whole stored value with 0x2 instead of setting one bit.
            persistJsonObj.put(KEY_PAUSE_RESERVE_ON_WIFI, 0x2);
            saveJsonToPrefs();
        } catch (Exception e) {

        }
    }

    public void setLastModified(String stringValue) {
        loadPersistJsonIntegrated();
        try {
            persistJsonObj.put("last-modified", stringValue);
            saveJsonToPrefs();
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        // Only identity fields are printed, not progress or status.
        final StringBuilder sb = new StringBuilder("DownloadInfo{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", savePath='").append(savePath).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each write here must match a read in DownloadInfo(Parcel) in type and order; one field out
     * of step shifts every later read. Enums go as ordinals and the status goes raw, so -5
     * survives the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(savePath);
        dest.writeString(tempPath);
        dest.writeByte((byte) (onlyWifi ? 1 : 0));
        dest.writeString(extra);
        dest.writeTypedList(chunks);
        dest.writeInt(chunkIndex);
        dest.writeStringArray(extraStrings);
        dest.writeIntArray(extraInts);
        dest.writeInt(retryCount);
        dest.writeInt(backUpUrlRetryCount);
        dest.writeByte((byte) (force ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(retryLimit);
        dest.writeInt(retryInterval);
        dest.writeStringList(backUpUrls);
        dest.writeByte((byte) (notificationEnable ? 1 : 0));
        dest.writeString(mimeType);
        dest.writeByte((byte) (needHttpsToHttpRetry ? 1 : 0));
        dest.writeString(packageName);
        dest.writeString(md5);
        dest.writeByte((byte) (retryDelay ? 1 : 0));
        dest.writeByte((byte) (defaultHttpServiceBackUp ? 1 : 0));
        dest.writeByte((byte) (chunkRunnableReuse ? 1 : 0));
        dest.writeString(retryDelayTimeArray);
        dest.writeString(eTag);
        dest.writeInt(curRetryTime);
        dest.writeInt(retryDelayStatus.ordinal());
        dest.writeByte((byte) (delayRetryFlag ? 1 : 0));
        dest.writeByte((byte) (reserved ? 1 : 0));
        dest.writeString(extraData);
        dest.writeInt(curChunkRetryCount);
        dest.writeInt(notificationVisibility);
        dest.writeInt(chunkCount);
        dest.writeLong(getCurBytes());
        dest.writeLong(totalBytes);
        dest.writeInt(getStatusRaw());
        dest.writeLong(downloadTime);
        dest.writeLong(realDownloadTime);
        dest.writeByte((byte) (chunked ? 1 : 0));
        dest.writeByte((byte) (hasRedirect ? 1 : 0));
        // "" stands in for null so the reader can build its StringBuffer from the string it reads.
        dest.writeString(headerBuffer != null ? headerBuffer.toString() : "");
        dest.writeByte((byte) (needRetryHttp ? 1 : 0));
        dest.writeByte((byte) (needDowngrade ? 1 : 0));
        dest.writeByte((byte) (needRetryChunk ? 1 : 0));
        dest.writeStringList(mirrorUrls);
        dest.writeByte((byte) (independentProcess ? 1 : 0));
        dest.writeInt(enqueueType.ordinal());
        dest.writeByte((byte) (preconnect ? 1 : 0));
        dest.writeInt(monitorStatus);
        dest.writeString(extraJsonString);
        dest.writeByte((byte) (tempSaving ? 1 : 0));
        dest.writeByte((byte) (speedRecording ? 1 : 0));
        dest.writeByte((byte) (allowRetry ? 1 : 0));
        dest.writeByte((byte) (skipDelay ? 1 : 0));
        dest.writeByte((byte) (chunkDowngradeRetry ? 1 : 0));
        dest.writeByte((byte) (isInterrupted ? 1 : 0));
        dest.writeParcelable(lastException, flags);
        dest.writeInt(retryScheduleMinutes);
        // Sent through the getter so the current dbJsonObj is serialized; the reader gets it back
        // through parseMonitorSettings.
        dest.writeString(getAuxiliaryJsonObjectString());
        dest.writeByte((byte) (monitorFlag ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeInt(appVersionCode);
    }

    /**
     * An empty builder savePath is replaced by the default path. If that lookup throws, the path
     * is left as given. Status and curBytes start at 0. Settings, expectFileLength, executorGroup
     * and monitor values are written into dbJsonObj so they are saved with the row;
     * extra_monitor_status is written as an empty array when none is given.
     */
    private DownloadInfo(Builder builder) {
        this.name = builder.name;
        this.title = builder.title;
        this.url = builder.url;
        String savePath = builder.savePath;

        if (TextUtils.isEmpty(savePath)) {
            try {
                savePath = DownloadDbUtil.getDefaultSavePath();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        this.savePath = savePath;
        this.tempPath = null;
        this.status = new AtomicInteger(0);
        curBytes = new AtomicLong(0);

        this.extra = builder.extra;
        this.onlyWifi = builder.onlyWifi;
        this.chunks = builder.chunks;
        this.chunkIndex = 0;
        this.retryCount = builder.retryCount;
        this.backUpUrlRetryCount = builder.backUpUrlRetryCount;
        this.force = builder.force;
        this.extraStrings = null;
        this.extraInts = null;
        this.enabled = true;
        this.retryLimit = builder.retryLimit;
        this.retryInterval = builder.retryInterval;
        this.backUpUrls = builder.backUpUrls;
        this.notificationEnable = builder.notificationEnable;
        this.mimeType = builder.mimeType;
        this.needHttpsToHttpRetry = builder.needHttpsToHttpRetry;
        this.retryDelay = builder.retryDelay;
        this.retryDelayTimeArray = builder.retryDelayTimeArray;
        this.needRetryHttp = builder.needRetryHttp;
        this.needDowngrade = builder.needDowngrade;

        this.defaultHttpServiceBackUp = builder.defaultHttpServiceBackUp;
        this.chunkRunnableReuse = builder.chunkRunnableReuse;
        this.packageName = builder.packageName;
        this.md5 = builder.md5;
        this.delayRetryFlag = builder.delayRetryFlag;
        this.independentProcess = builder.independentProcess;
        enqueueType = builder.enqueueType;
        this.preconnect = builder.preconnect;
        this.allowRetry = builder.allowRetry;
        skipDelay = false;
        this.chunkDowngradeRetry = builder.chunkDowngradeRetry;
        this.iconUrl = builder.iconUrl;
        // expectedLength is kept only in this field, while expectFileLength goes into dbJsonObj
        // for getExpectFileLength.
        this.expectedLength = builder.expectedLength;
        if (builder.downloadSetting != null) {
            putDbJsonObjIntegrated("download_setting", builder.downloadSetting.toString());
        }
        putDbJsonObjIntegrated(DBJSON_KEY_EXPECT_FILE_LENGTH, builder.expectFileLength);
        putDbJsonObjIntegrated("executor_group", builder.executorGroup);
        this.needSdkMonitor = builder.needSdkMonitor;
        this.monitorScene = builder.monitorScene;
        this.monitorStatusArray = builder.monitorStatusArray;
        putDbJsonObjIntegrated("need_sdk_monitor", needSdkMonitor);
        putDbJsonObjIntegrated("monitor_scene", monitorScene);
        try {
            JSONArray array = new JSONArray();
            if (monitorStatusArray != null && monitorStatusArray.length > 0) {
                for (int i = 0; i < monitorStatusArray.length; i++) {
                    array.put(monitorStatusArray[i]);
                }
            }
            putDbJsonObjIntegrated("extra_monitor_status", array);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    public DownloadInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        title = in.readString();
        url = in.readString();
        savePath = in.readString();
        tempPath = in.readString();
        onlyWifi = in.readByte() != 0;
        extra = in.readString();
        chunks = in.createTypedArrayList(StringPair.CREATOR);
        chunkIndex = in.readInt();
        extraStrings = in.createStringArray();
        extraInts = in.createIntArray();
        retryCount = in.readInt();
        backUpUrlRetryCount = in.readInt();
        force = in.readByte() != 0;
        enabled = in.readByte() != 0;
        retryLimit = in.readInt();
        retryInterval = in.readInt();
        backUpUrls = in.createStringArrayList();
        notificationEnable = in.readByte() != 0;
        mimeType = in.readString();
        needHttpsToHttpRetry = in.readByte() != 0;
        packageName = in.readString();
        md5 = in.readString();
        retryDelay = in.readByte() != 0;
        defaultHttpServiceBackUp = in.readByte() != 0;
        chunkRunnableReuse = in.readByte() != 0;
        retryDelayTimeArray = in.readString();
        eTag = in.readString();
        curRetryTime = in.readInt();
        // Maps the ordinal written by writeToParcel back to a DelayRetryType.
        int value = in.readInt();
        if (value == 1) {
            retryDelayStatus = DelayRetryType.DELAY_RETRY_WAITING;
        } else if (value == 2) {
            retryDelayStatus = DelayRetryType.DELAY_RETRY_DOWNLOADING;
        } else if (value == 3) {
            retryDelayStatus = DelayRetryType.DELAY_RETRY_DOWNLOADED;
        } else {
            retryDelayStatus = DelayRetryType.DELAY_RETRY_NONE;
        }
        delayRetryFlag = in.readByte() != 0;
        reserved = in.readByte() != 0;
        extraData = in.readString();
        curChunkRetryCount = in.readInt();
        notificationVisibility = in.readInt();
        chunkCount = in.readInt();
        setCurBytes(in.readLong());
        totalBytes = in.readLong();
        setStatus(in.readInt());
        downloadTime = in.readLong();
        realDownloadTime = in.readLong();
        chunked = in.readByte() != 0;
        hasRedirect = in.readByte() != 0;
        try {
            // On a freshly built object headerBuffer is always null, so the first branch runs; a
            // null string makes the StringBuffer constructor throw, which is caught.
            if (headerBuffer == null) {
                headerBuffer = new StringBuffer(in.readString());
            } else {
                headerBuffer.delete(0, headerBuffer.length()).append(in.readString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        needRetryHttp = in.readByte() != 0;
        needDowngrade = in.readByte() != 0;
        needRetryChunk = in.readByte() != 0;
        mirrorUrls = in.createStringArrayList();
        independentProcess = in.readByte() != 0;
        int enqueueValue = in.readInt();
        if (enqueueValue == 1) {
            enqueueType = EnqueueType.ENQUEUE_HEAD;
        } else if (enqueueValue == 2) {
            enqueueType = EnqueueType.ENQUEUE_TAIL;
        } else {
            enqueueType = EnqueueType.ENQUEUE_NONE;
        }
        preconnect = in.readByte() != 0;
        monitorStatus = in.readInt();
        extraJsonString = in.readString();
        tempSaving = in.readByte() != 0;
        speedRecording = in.readByte() != 0;
        allowRetry = in.readByte() != 0;
        skipDelay = in.readByte() != 0;
        chunkDowngradeRetry = in.readByte() != 0;
        isInterrupted = in.readByte() != 0;
        // Uses the class loader of BaseException so the error can be rebuilt in the receiving
        // process.
        lastException = (BaseException) in.readParcelable(BaseException.class.getClassLoader());
        retryScheduleMinutes = in.readInt();
        auxiliaryJsonObjectString = in.readString();
        monitorFlag = in.readByte() != 0;
        iconUrl = in.readString();
        appVersionCode = in.readInt();
        // Has to run after auxiliaryJsonObjectString is read, because it builds dbJsonObj from
        // that text and sets needSdkMonitor, monitorScene and monitorStatusArray.
        parseMonitorSettings();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every column is optional, and a missing one keeps the field default. Any exception is
     * printed and leaves a partly filled object. Some flags are read as != 0 and others as == 1,
     * so a stored 2 reads as true for onlyWifi but false for isFirstDownload.
     */
    public DownloadInfo(Cursor cursor) {
        try {
            int index;
            if ((index = cursor.getColumnIndex("_id")) != -1) {
                id = cursor.getInt(index);
            }
            if ((index = cursor.getColumnIndex("name")) != -1) {
                name = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("title")) != -1) {
                title = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("url")) != -1) {
                url = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("savePath")) != -1) {
                savePath = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("tempPath")) != -1) {
                tempPath = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("chunkCount")) != -1) {
                chunkCount = cursor.getInt(index);
            }
            // Status and curBytes always get an atomic holder here, even when their column is
            // missing.
            if ((index = cursor.getColumnIndex("status")) != -1) {
                status = new AtomicInteger(cursor.getInt(index));
            } else {
                status = new AtomicInteger(0);
            }
            if ((index = cursor.getColumnIndex("curBytes")) != -1) {
                curBytes = new AtomicLong(cursor.getLong(index));
            } else {
                curBytes = new AtomicLong(0);
            }
            if ((index = cursor.getColumnIndex("totalBytes")) != -1) {
                totalBytes = cursor.getLong(index);
            }
            if ((index = cursor.getColumnIndex("eTag")) != -1) {
                eTag = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("onlyWifi")) != -1) {
                onlyWifi = cursor.getInt(index) != 0;
            }
            if ((index = cursor.getColumnIndex("force")) != -1) {
                force = cursor.getInt(index) != 0;
            }
            if ((index = cursor.getColumnIndex("retryCount")) != -1) {
                retryCount = cursor.getInt(index);
            }
            if ((index = cursor.getColumnIndex("extra")) != -1) {
                extra = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("mimeType")) != -1) {
                mimeType = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("notificationEnable")) != -1) {
                notificationEnable = cursor.getInt(index) != 0;
            }
            if ((index = cursor.getColumnIndex("notificationVisibility")) != -1) {
                notificationVisibility = cursor.getInt(index);
            }

            if ((index = cursor.getColumnIndex("isFirstDownload")) != -1) {
                firstDownload = cursor.getInt(index) == 1;
            }
            if ((index = cursor.getColumnIndex("isFirstSuccess")) != -1) {
                firstSuccess = cursor.getInt(index) == 1;
            }
            if ((index = cursor.getColumnIndex("needHttpsToHttpRetry")) != -1) {
                needHttpsToHttpRetry = cursor.getInt(index) == 1;
            }
            if ((index = cursor.getColumnIndex("downloadTime")) != -1) {
                downloadTime = cursor.getLong(index);
            }
            if ((index = cursor.getColumnIndex("packageName")) != -1) {
                packageName = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("md5")) != -1) {
                md5 = cursor.getString(index);
            }

            if ((index = cursor.getColumnIndex("retryDelay")) != -1) {
                retryDelay = cursor.getInt(index) == 1;
            }

            if ((index = cursor.getColumnIndex("curRetryTime")) != -1) {
                curRetryTime = cursor.getInt(index);
            }

            if ((index = cursor.getColumnIndex("retryDelayStatus")) != -1) {
                int rawStatus = cursor.getInt(index);
                if (rawStatus == 1) {
                    retryDelayStatus = DelayRetryType.DELAY_RETRY_WAITING;
                } else if (rawStatus == 2) {
                    retryDelayStatus = DelayRetryType.DELAY_RETRY_DOWNLOADING;
                } else if (rawStatus == 3) {
                    retryDelayStatus = DelayRetryType.DELAY_RETRY_DOWNLOADED;
                } else {
                    retryDelayStatus = DelayRetryType.DELAY_RETRY_NONE;
                }
            }

            if ((index = cursor.getColumnIndex("defaultHttpServiceBackUp")) != -1) {
                defaultHttpServiceBackUp = cursor.getInt(index) == 1;
            }

            if ((index = cursor.getColumnIndex("chunkRunnableReuse")) != -1) {
                chunkRunnableReuse = cursor.getInt(index) == 1;
            }

            if ((index = cursor.getColumnIndex("retryDelayTimeArray")) != -1) {
                retryDelayTimeArray = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("chunkDowngradeRetry")) != -1) {
                chunkDowngradeRetry = cursor.getInt(index) == 1;
            }
            if ((index = cursor.getColumnIndex("backUpUrlsStr")) != -1) {
                // backUpUrlsStr keeps the stored text as it is, while backUpUrls is rebuilt
                // without empty entries. Unparsable text leaves backUpUrls unset.
                String backUpStr = cursor.getString(index);
                if (!TextUtils.isEmpty(backUpStr)) {
                    backUpUrlsStr = backUpStr;
                    try {
                        JSONArray urlArray = new JSONArray(backUpUrlsStr);
                        if (urlArray.length() > 0) {
                            List<String> urlList = new ArrayList<>();
                            for (int i = 0; i < urlArray.length(); ++i) {
                                String url = urlArray.optString(i);
                                if (!TextUtils.isEmpty(url)) {
                                    urlList.add(url);
                                }
                            }
                            backUpUrls = urlList;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if ((index = cursor.getColumnIndex("backUpUrlRetryCount")) != -1) {
                backUpUrlRetryCount = cursor.getInt(index);
            }
            if ((index = cursor.getColumnIndex("realDownloadTime")) != -1) {
                realDownloadTime = cursor.getLong(index);
            }
            if ((index = cursor.getColumnIndex("retryScheduleMinutes")) != -1) {
                retryScheduleMinutes = cursor.getInt(index);
            }

            if ((index = cursor.getColumnIndex("independentProcess")) != -1) {
                independentProcess = cursor.getInt(index) == 1;
            }


            if ((index = cursor.getColumnIndex("auxiliaryJsonobjectString")) != -1) {
                auxiliaryJsonObjectString = cursor.getString(index);
            }

            if ((index = cursor.getColumnIndex("iconUrl")) != -1) {
                iconUrl = cursor.getString(index);
            }
            if ((index = cursor.getColumnIndex("appVersionCode")) != -1) {
                appVersionCode = cursor.getInt(index);
            }
            // Runs after the auxiliary JSON column is read, so the monitor fields come from the
            // stored dbJsonObj.
            parseMonitorSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds records sent through writeToParcel using the Parcel constructor.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator() {
        @Override
        public DownloadInfo createFromParcel(Parcel parcel) {
            return new DownloadInfo(parcel);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };


    /**
     * Plain public fields that build passes to the private constructor. A field left unset there
     * keeps its Java default or the initial value shown here.
     */
    public static class Builder implements downloader.aidl.ResultListener {
        public String name;
        public boolean onlyWifi;
        public List<StringPair> chunks;
        public int retryCount;
        public int backUpUrlRetryCount;
        public boolean force;
        public boolean defaultHttpServiceBackUp = true;
        public boolean chunkRunnableReuse;
        public String extra;
        public String url;
        public String savePath;
        public String title;
        public boolean notificationEnable;
        public int retryLimit;
        public int retryInterval;
        public List<String> backUpUrls;
        public String mimeType;
        public boolean needHttpsToHttpRetry;
        public boolean independentProcess;
        public boolean preconnect;
        public String packageName;
        public boolean retryDelay;
        public String retryDelayTimeArray;
        public String md5;
        public boolean needRetryHttp;
        public boolean delayRetryFlag;
        public boolean needDowngrade;
        public boolean chunkDowngradeRetry;
        public int[] monitorStatusArray;
        public String monitorScene;
        /**
         * Defaults to true here, and the private constructor writes it into dbJsonObj.
         */
        public boolean needSdkMonitor = true;
        /**
         * Defaults to 0 and is always written into dbJsonObj, so records built here never fall
         * back to getExecutorGroup's default of 2.
         */
        public int executorGroup;
        public String iconUrl;
        public long expectedLength;
        public JSONObject downloadSetting;
        public long expectFileLength;

        public EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
        public boolean allowRetry = true;

        public Builder(String url) {
            this.url = url;
        }

        public Builder() {
        }

        public DownloadInfo build() {
            return new DownloadInfo(this);
        }
    }
}
