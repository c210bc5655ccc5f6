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
        // Setting lastId to 1 rather than -1 means the retried result is appended rather than
        // replacing the list.
        fragment.lastId = 1;
        fragment.loadData2();

    }
}
