package app.download.model;

import app.sdk.core.download.api.info.TaskInfo;
import app.sdk.core.download.api.model.DownloadModel;
import app.sdk.core.download.api.model.Handler2;
import app.sdk.core.download.api.model.PrefsHelper;
import app.reader.model.impl.Article;
import app.reader.model.impl.Draft;
import app.reader.model.impl.ReaderState;
import app.market.jump.MarketJumpUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 下载任务信息, 可从 JSON 恢复
 */
public class DownloadRecord implements Metadata {

    // download model 部分
    public long modelId;
    public long extValue;
    public String logExtra;
    public String packageName;
    public String downloadUrl;
    public int versionCode;
    public String versionName;
    public String openUrl;
    public String webUrl;
    public int linkMode;
    /**
     * Assigned by reference in the constructor and fromJson, and passed as is to the Article
     * builder in toEventConfig, so no copy is made in this class.
     */
    public JSONObject extras;
    /**
     * Declared true, but fromJson sets it to false when the stored JSON has no mIsAd key, because
     * optBoolean defaults to false.
     */
    public boolean isAd = true;
    public int modelType;
    public String originMimeType;
    public String appName;
    public String appIcon;
    public boolean isUpdateDownload = false;
    public boolean isPatchApplyHandled = false;

    // event 部分
    public String eventTag;
    public String eventRefer;
    public boolean isV3Event;
    public int scene;

    // 下载部分
    public long timeStamp; // 下载时间戳
    /**
     * Declared default is 1, but fromJson replaces it with 0 when the stored JSON lacks
     * mDownloadStatus.
     */
    public int downloadStatus = 1;
    public int downloadId;
    public boolean isPaused;
    public boolean isPending;

    public boolean isCanceled;
    /**
     * transient only affects Java serialization; fromJson does not read it either, so a restored
     * record always starts with false.
     */
    public transient boolean isCacheStale;
    public boolean isDeleted;

    public boolean isDownloadComplete;
    // 保存下载进度
    public long clickDownloadSize;
    // 保存每次点击下载的时间
    public long clickDownloadTime;
    // 下载结束原因
    public String downloadFinishReason;

    public boolean isInstallFinished;
    // 是否展示下载器里下载未完成弹框(下载回退时)
    public boolean enableBackDialog = false;
    // 下载失败次数
    public int downloadFailedTimes = 0;
    // 最近一次下载恢复时间
    public long recentDownloadResumeTime;
    // 用户点击暂停次数
    public int clickPauseTimes = 0;
    // 最后一次失败的错误码
    public int lastFailedErrCode;
    // 最后一次失败的错误信息
    public String lastFailedErrMsg;
    // 最后一次失败时的断点续传次数
    public int lastFailedResumeCount;
    // 下载失败时是否已发送 onDownloadFailed 事件
    public final AtomicBoolean hasSendDownloadFailedFinally = new AtomicBoolean(false);
    public boolean isRetry;
    // 跳转原生安装界面时间戳
    public long jumpInstallTime;
    // 取消安装时间
    public long cancelInstallTime;
    // 数据埋点标识
    public int funnelType = 1;
    // 是否支持展示应用合规提示弹窗
    public boolean enableShowComplianceDialog = true;
    // 是否是广告卡片自动下载
    public boolean autoDownloadOnCardShow;
    // 是否允许拉起落地页新activity
    public boolean enableNewActivity = true;

    // 是否已发送安装完成事件
    public final AtomicBoolean hasSendInstallFinish = new AtomicBoolean(false);
    // 清理空间后安装
    public boolean installAfterCleanSpace = false;

    // 下载记录时间
    public long recordedTime = -1;
    public int downloadMode;

    /**
     * Leaves every field at its declared default; fromJson starts from such an instance and then
     * overwrites the fields it reads.
     */
    public DownloadRecord() {}

    /**
     * The org.json opt getters return a default for an absent key (0, false, or an empty string)
     * instead of throwing, and only funnelType, downloadFailedTimes and enableShowComplianceDialog
     * pass explicit fallbacks. Fields not read here, such as isPaused, isDeleted or recordedTime,
     * keep their declared defaults.
     */
    public static DownloadRecord fromJson(JSONObject json) {
        DownloadRecord self = new DownloadRecord();
        try {
            self.modelId = MarketJumpUtils.optLong(json, "mId");
            self.extValue = MarketJumpUtils.optLong(json, "mExtValue");
            self.logExtra = json.optString("mLogExtra");
            self.downloadStatus = json.optInt("mDownloadStatus");
            self.packageName = json.optString("mPackageName");
            self.isAd = json.optBoolean("mIsAd");
            // Goes through setTimeStamp, so a stored value of 0 or below leaves timeStamp at 0.
            self.setTimeStamp(MarketJumpUtils.optLong(json, "mTimeStamp"));
            self.versionCode = json.optInt("mVersionCode");
            self.versionName = json.optString("mVersionName");
            self.downloadId = json.optInt("mDownloadId");
            self.isV3Event = json.optBoolean("mIsV3Event");
            self.scene = json.optInt("mScene");
            self.eventTag = json.optString("mEventTag");
            self.eventRefer = json.optString("mEventRefer");
            self.downloadUrl = json.optString("mDownloadUrl");
            self.enableBackDialog = json.optBoolean("mEnableBackDialog");
            // The AtomicBoolean fields are final, so restoring sets their values rather than
            // replacing the objects.
            self.hasSendInstallFinish.set(json.optBoolean("hasSendInstallFinish"));
            self.hasSendDownloadFailedFinally.set(json.optBoolean("hasSendDownloadFailedFinally"));
            self.lastFailedErrCode = json.optInt("mLastFailedErrCode");
            self.lastFailedErrMsg = json.optString("mLastFailedErrMsg");
            self.openUrl = json.optString("mOpenUrl");
            self.linkMode = json.optInt("mLinkMode");
            self.downloadMode = json.optInt("mDownloadMode");
            self.modelType = json.optInt("mModelType");
            self.appName = json.optString("mAppName");
            self.appIcon = json.optString("mAppIcon");
            self.downloadFailedTimes = json.optInt("mDownloadFailedTimes", 0);
            self.recentDownloadResumeTime = MarketJumpUtils.optLong(json, "mRecentDownloadResumeTime");
            self.clickPauseTimes = json.optInt("mClickPauseTimes");
            self.jumpInstallTime = MarketJumpUtils.optLong(json, "mJumpInstallTime");
            self.cancelInstallTime = MarketJumpUtils.optLong(json, "mCancelInstallTime");
            self.lastFailedResumeCount = json.optInt("mLastFailedResumeCount");
            self.downloadFinishReason = json.optString("downloadFinishReason");
            self.clickDownloadSize = json.optLong("clickDownloadSize");
            self.clickDownloadTime = json.optLong("clickDownloadTime");
            self.isUpdateDownload = json.optBoolean("mIsUpdateDownload");
            self.originMimeType = json.optString("mOriginMimeType");
            self.isPatchApplyHandled = json.optBoolean("mIsPatchApplyHandled");
            self.installAfterCleanSpace = json.optBoolean("installAfterCleanSpace");
            self.funnelType = json.optInt("funnelType", 1);
            self.webUrl = json.optString("webUrl");
            self.enableShowComplianceDialog = json.optBoolean("enableShowComplianceDialog", true);
            self.autoDownloadOnCardShow = json.optBoolean("isAutoDownloadOnCardShow");
            // True only when the stored value is the integer 1; an absent key reads as 0, so such
            // a restored record gets false although the field is declared true.
            self.enableNewActivity = json.optInt("enable_new_activity") == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read in its own try so extras is still attempted after a failure above; an exception
        // sets it to null, which is also what optJSONObject gives for an absent or non-object
        // value.
        try {
            self.extras = json.optJSONObject("mExtras");
        } catch (Exception e) {
            self.extras = null;
        }
        return self;
    }

    /**
     * Example: timeStamp 1000 with recentDownloadResumeTime 0 returns 1000; once
     * recentDownloadResumeTime is 5000 it returns 5000.
     */
    public long getDownloadResumeTime() {
        return recentDownloadResumeTime == 0 ? timeStamp : recentDownloadResumeTime;
    }

    /**
     * Builds a new Article on each call from the current field values. The third TaskInfo
     * argument is always null here.
     */
    public Article toEventConfig() {
        // Maps each field back to the builder slot the four-argument constructor read it from,
        // e.g. modelId to createdAt, read there through getCreatedAt; isPatchApplyHandled, read
        // there from isPublished, is not written back.
        Article.Builder builder = new Article.Builder();
        builder.createdAt = this.modelId;
        builder.updatedAt = this.extValue;
        builder.body = this.logExtra;
        builder.refUrl = this.packageName;
        builder.extra = this.extras;
        builder.flagged = this.isAd;
        builder.count = this.versionCode;
        builder.author = this.versionName;
        builder.url = this.downloadUrl;
        builder.score = this.modelType;
        builder.category = this.originMimeType;
        builder.title = this.appName;
        builder.cover = this.appIcon;
        // Always creates a TaskInfo, even when both URLs are null, whereas the constructor leaves
        // the URLs null when getInfo() is null.
        builder.info = new TaskInfo(this.openUrl, this.webUrl, null);
        return builder.build();
    }

    /**
     * Carries four of the six values the constructor reads from PrefsHelper;
     * autoDownloadOnCardShow and enableNewActivity are not set on the builder, so getPrefs does
     * not return them.
     */
    public ReaderState toReaderState() {
        ReaderState.Builder builder = new ReaderState.Builder();
        builder.locked = this.enableBackDialog;
        builder.page = this.linkMode;
        builder.total = this.downloadMode;
        builder.visible = this.enableShowComplianceDialog;
        return builder.build();
    }

    /**
     * Non-positive inputs are ignored, so a 0 or negative value never overwrites an existing
     * timestamp.
     */
    public void setTimeStamp(long timeStamp) {
        if (timeStamp > 0) {
            this.timeStamp = timeStamp;
        }
    }

    // implements Metadata
    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public long getModelId() {
        return modelId;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getOpenUrl() {
        return openUrl;
    }

    @Override
    public JSONObject getExtras() {
        return extras;
    }

    @Override
    public int getFunnelType() {
        return funnelType;
    }

    @Override
    public String getEventRefer() {
        return eventRefer;
    }

    @Override
    public String getEventTag() {
        return eventTag;
    }

    @Override
    public long getExtValue() {
        return extValue;
    }

    @Override
    public boolean isV3Event() {
        return isV3Event;
    }

    @Override
    public boolean isEnableNewActivity() {
        return enableNewActivity;
    }

    @Override
    public int getDownloadId() {
        return downloadId;
    }

    @Override
    public DownloadModel toDownloadModel() {
        // Each call builds a new Article from the current fields, so field changes made later show
        // up only in later calls.
        return toEventConfig();
    }

    @Override
    public Handler2 toDraft() {
        // Only tag, source and read are set, from eventTag, eventRefer and isV3Event; scene is not
        // carried into the Draft.
        Draft.Builder builder = new Draft.Builder();
        builder.tag = eventTag;
        builder.source = eventRefer;
        builder.read = isV3Event;
        return builder.build();
    }

    @Override
    public PrefsHelper getPrefs() {
        return toReaderState();
    }

    /**
     * model, eventConfig and prefs are each dereferenced without a null check, so a null argument
     * throws NullPointerException; only model.getInfo() may be null.
     */
    public DownloadRecord(final DownloadModel model, final Handler2 eventConfig,
                 final PrefsHelper prefs, int downloadId) {
        this.modelId = model.getCreatedAt();
        this.extValue = model.getUpdatedAt();
        this.logExtra = model.getBody();
        this.packageName = model.getRefUrl();
        this.extras = model.getExtra();
        this.isAd = model.isFlagged();
        this.versionCode = model.getCount();
        this.versionName = model.getAuthor();
        this.downloadUrl = model.getUrl();

        if (model.getInfo() != null) {
            this.openUrl = model.getInfo().openUrl;
            this.webUrl = model.getInfo().webUrl;
        }

        this.modelType = model.getScore();
        this.appName = model.getTitle();
        this.appIcon = model.getCover();
        this.originMimeType = model.getCategory();

        this.eventTag = eventConfig.getTag();
        this.eventRefer = eventConfig.getSource();
        this.isV3Event = eventConfig.isRead();

        this.enableBackDialog = prefs.isLocked();
        this.linkMode = prefs.getPage();
        this.downloadMode = prefs.getTotal();
        this.enableShowComplianceDialog = prefs.isVisible();
        this.autoDownloadOnCardShow = prefs.isDirty();
        this.enableNewActivity = prefs.isActive();
        this.downloadId = downloadId;

        // Both start at the same current time, so getDownloadResumeTime returns the creation time
        // until recentDownloadResumeTime is changed.
        this.timeStamp = System.currentTimeMillis();
        this.recentDownloadResumeTime = this.timeStamp;

        this.isPatchApplyHandled = model.isPublished();
    }

    @Override
    public JSONObject getPayloadJson() {
        // This and the next four Metadata getters return null, so callers going through Metadata
        // must handle a null result.
        return null;
    }

    @Override
    public JSONObject getAdJson() {
        return null;
    }

    @Override
    public JSONObject getStatusJson() {
        return null;
    }

    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public Object getAttachment() {
        return null;
    }

}
