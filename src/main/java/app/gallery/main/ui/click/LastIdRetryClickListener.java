package app.gallery.main.ui.click;

import android.view.View;

public final class LastIdRetryClickListener implements View.OnClickListener{

    public final ImageSourceListFragment fragment;

    public LastIdRetryClickListener(ImageSourceListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {

        fragment.showLoading();
        // Restarting at lastId -1 makes the next MM131 result replace the adapter list.
        fragment.lastId = -1;
        fragment.loadPage();

    }
}
