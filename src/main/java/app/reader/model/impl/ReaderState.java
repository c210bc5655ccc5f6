/*
 * Holds reader paging and visibility state as a PrefsHelper, built from a Builder whose page,
 * total, locked, dirty, payload and visible values are copied in. The active flag is forced to
 * true at construction. Afterwards only page and active are changed, through setPage and
 * setActive.
 */
package app.reader.model.impl;

import app.sdk.core.download.api.model.PrefsHelper;

public class ReaderState implements PrefsHelper {
    public int total;
    public boolean dirty;
    public int page;
    /**
     * Overwritten by the constructor, which also sets it to true.
     */
    public boolean active = true;
    /**
     * Stored from the builder, but no method here reads it back.
     */
    public Object payload;
    public boolean visible = true;
    public boolean locked;

    public ReaderState(Builder builder) {
        this.page = builder.page;
        this.total = builder.total;
        this.locked = builder.locked;
        this.dirty = builder.dirty;
        this.payload = builder.payload;
        this.visible = builder.visible;
        // Builder.active is never read, so a new state is active even though the builder field
        // defaults to false.
        this.active = true;
    }

    @Override
    public void setPage(int i) {
        this.page = i;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isRestricted() {
        // Fixed at false; no field backs this flag.
        return false;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean z) {
        this.active = z;
    }

    public static final class Builder {
        public int page;
        public int total;
        public boolean locked;
        public boolean dirty;
        public Object payload;
        /**
         * Defaults to true, so a state stays visible unless the caller clears this.
         */
        public boolean visible = true;
        public boolean active;

        public ReaderState build() {
            return new ReaderState(this);
        }
    }

}
