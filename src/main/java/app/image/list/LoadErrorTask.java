/*
 * Serves both as the task run after a failed load and as the retry click handler. Running it
 * installs itself as the fragment's retry listener; a click shows loading and calls loadPage again
 * with the page cursor unchanged.
 */
package app.image.list;

import android.view.View;

/**
 * MM131 列表加载失败：显示错误状态，点击后重新加载同一页（page 仍是失败时的 lastIndex）
 */
public final class LoadErrorTask implements Runnable, View.OnClickListener {

    public final MM131GalleryFragment fragment;

    public LoadErrorTask(MM131GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setRetryListener(this);
    }

    @Override
    public void onClick(View v) {
        fragment.showLoading();
        fragment.loadPage();
    }
}
