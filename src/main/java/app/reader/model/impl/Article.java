/*
 * Holds a download article as a DownloadModel whose field values are fixed once, when a Builder is
 * turned into an instance. Callers fill the public Builder fields and call build(), which passes
 * the builder to the constructor. The constructor copies most fields one to one, but routes
 * several flags across names and forces others to constants. Most interface methods then return a
 * stored field; the rest return fixed null, zero or false values. The one method with logic,
 * isRefUrlMatched, consults MarketJumpUtils.
 */
package app.reader.model.impl;

import app.sdk.core.download.api.model.DownloadModel;
import app.sdk.core.download.api.info.Metrics;
import app.sdk.core.download.api.info.TaskInfo;
import downloader.aidl.ConnectionPool;
import downloader.task.DownloadTaskSettings;
import app.market.jump.MarketJumpUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Article implements DownloadModel {
    public boolean flagged;
    public String body;
    public JSONObject extra;
    public String category;
    public String author;
    public String title;
    public String cover;
    public String refUrl;
    public int score;
    public long createdAt;
    public int count;
    public long updatedAt;
    public boolean ready;
    public boolean published;
    public boolean hidden;

    public TaskInfo info;
    public String url;
    /**
     * Starts at 1, and nothing in this class assigns it afterwards, so getLevel always returns 1.
     */
    public int level = 1;
    public int version;
    public String tag;
    public boolean enabled;

    /**
     * Several flags are read from differently named builder fields, so setting a Builder flag does
     * not set the Article flag of the same name.
     */
    public Article(Builder builder) {
        this.createdAt = builder.createdAt;
        this.updatedAt = builder.updatedAt;
        this.flagged = builder.flagged;
        this.count = builder.count;
        this.title = builder.title;
        this.author = builder.author;
        this.body = builder.body;
        this.info = builder.info;
        this.extra = builder.extra;
        this.url = builder.url;
        this.cover = builder.cover;
        this.refUrl = builder.refUrl;
        // Forced to true whatever Builder.enabled holds, so isEnabled is always true for a freshly
        // built article.
        this.enabled = true;
        // Takes the builder's enabled value, which defaults to true, so an article from an
        // untouched Builder reports isHidden() as true.
        this.hidden = builder.enabled;
        // No tag exists until setTag is called, so getTag returns null until then.
        this.tag = null;
        // Taken from Builder.hidden, which defaults to false.
        this.ready = builder.hidden;
        this.score = builder.score;
        this.category = builder.category;
        // Builder has no published field, so this comes from Builder.ready instead.
        this.published = builder.ready;
        // The version is fixed at 2 and no builder field can change it.
        this.version = 2;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public List<String> getUrlList() {
        // Returns null rather than an empty list, so callers must check before iterating;
        // getBackupUrls behaves the same way.
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<String> getBackupUrls() {
        return null;
    }

    @Override
    public DownloadModel setTag(String id) {
        this.tag = id;
        return this;
    }

    @Override
    public Metrics getMetrics() {
        return null;
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String getLabel() {
        return null;
    }

    // Delegates the ref URL check to MarketJumpUtils.
    @Override
    public boolean isRefUrlMatched() {
        // Settings are built from a null JSON object on each call and extra is not passed, so only
        // refUrl differs between articles.
        return MarketJumpUtils.isUpdatePatch(DownloadTaskSettings.forJson(null), refUrl);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public int getScore() {
        return score;
    }

    @Override
    public long getExpectedSize() {
        // No size is recorded, so the expected size is always reported as 0.
        return 0;
    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public TaskInfo getInfo() {
        return info;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public long getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public JSONObject getSettings() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public boolean isPublished() {
        return published;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getRefUrl() {
        return refUrl;
    }

    @Override
    public ConnectionPool getConnectionPool() {
        return null;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public static final class Builder {
        public boolean ready;
        public long updatedAt;
        public String author;
        public String url;
        public int score;
        public String category;
        public JSONObject extra;
        public long createdAt;
        public String title;
        public String cover;
        public int count;
        public String refUrl;
        public boolean hidden;
        /**
         * Defaults to true, so isFlagged() is true unless the caller clears this before build().
         */
        public boolean flagged = true;
        public TaskInfo info;
        public String body;
        /**
         * Defaults to true and ends up in Article.hidden, not Article.enabled.
         */
        public boolean enabled = true;

        public Article build() {
            return new Article(this);
        }
    }

}
