/*
 * Holds a draft entry as a Handler2, built by filling the public Builder fields and calling
 * build(). The constructor copies each of the eleven builder fields to the field of the same name.
 * After construction, only setTitleCache and setPriority change state; the other overridden
 * methods return a stored field or a fixed null.
 */
package app.reader.model.impl;

import app.sdk.core.download.api.model.Handler2;

import org.json.JSONObject;

public class Draft implements Handler2 {
    public boolean pinned;
    public boolean read;
    public String title;
    public String source;
    public int priority;
    public String titleCache;
    public String url;
    public String summary;
    public String tag;
    public String authorName;
    public String content;

    /**
     * Each assignment maps a builder field to the same-named field; nothing is defaulted or
     * validated here.
     */
    public Draft(Builder builder) {
        this.authorName = builder.authorName;
        this.url = builder.url;
        this.title = builder.title;
        this.summary = builder.summary;
        this.content = builder.content;
        this.tag = builder.tag;
        this.source = builder.source;
        this.priority = builder.priority;
        this.pinned = builder.pinned;
        this.read = builder.read;
        this.titleCache = builder.titleCache;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLabel() {
        return null;
    }

    /**
     * Always null, like getLabel, getParams and getPayload.
     */
    @Override
    public JSONObject getExtras() {
        return null;
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * Replaces the cached title as given; title itself is not touched.
     */
    @Override
    public void setTitleCache(String value) {
        this.titleCache = value;
    }

    @Override
    public String getTitleCache() {
        return titleCache;
    }

    @Override
    public JSONObject getParams() {
        return null;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getAuthorName() {
        return authorName;
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }

    /**
     * Accepts any int, negatives included, with no range check.
     */
    @Override
    public void setPriority(int value) {
        this.priority = value;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    public static final class Builder {
        public String tag;
        public String source;
        public String titleCache;
        public String url;
        public int priority;
        public String title;
        /**
         * Starts false, so a draft is unread unless the caller sets it.
         */
        public boolean read = false;
        /**
         * Defaults to true, so drafts are pinned unless the caller clears this before build().
         */
        public boolean pinned = true;
        public String authorName;
        public String summary;
        public String content;

        public Draft build() {
            return new Draft(this);
        }
    }
}
