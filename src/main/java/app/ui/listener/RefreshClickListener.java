/*
 * Retry handler set by GalleryFragment.onError: it restarts paging at page 1, shows the loading
 * view and reloads the list.
 */
package app.ui.listener;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener{

    public final GalleryFragment fragment;

    public RefreshClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {

        fragment.page = 1;
        fragment.showLoading();
        fragment.loadPage();

    }
}
