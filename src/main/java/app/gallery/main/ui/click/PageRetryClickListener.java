/*
 * Retry handler set after a failed Mzitu search: it shows the loading view, restarts paging at
 * page 1 and calls loadPage again.
 */
package app.gallery.main.ui.click;

import android.view.View;

public final class PageRetryClickListener implements View.OnClickListener{

    public final ImageSourceListFragment fragment;

    public PageRetryClickListener(ImageSourceListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {

        fragment.showLoading();
        fragment.page = 1;
        fragment.loadPage();

    }
}
