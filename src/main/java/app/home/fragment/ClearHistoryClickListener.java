/*
 * Handles a tap that deletes the saved search history file. On success it shows a toast and fades
 * relativeFirst to transparent over 500 ms, while a HeightAnimatorListener updates it on each
 * frame. On failure it only shows a failure toast and leaves the view as it is.
 */
package app.home.fragment;

import app.binding.SearchPageBinding;
import app.search.SearchHistoryPath;

import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

public final class ClearHistoryClickListener implements View.OnClickListener {
    public final HomeFragment owner;

    public ClearHistoryClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        HomeFragment fragment = this.owner;
        // FileUtils.delete returns false when the history file cannot be removed, which selects
        // the failure branch.
        if (FileUtils.delete(SearchHistoryPath.searchHistoryPath)) {
            ToastUtils.showShort("搜索历史已清空");
            // The height and layout params are captured before the fade starts and handed to the
            // per-frame listener as its starting point.
            int measuredHeight = ((SearchPageBinding)fragment.binding).relativeFirst.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = ((SearchPageBinding)fragment.binding).relativeFirst.getLayoutParams();
            ((SearchPageBinding)fragment.binding).relativeFirst.animate().alpha(0.0F).setDuration(500L).setUpdateListener(new HeightAnimatorListener(fragment, layoutParams, measuredHeight)).start();
        } else {
            ToastUtils.showShort("搜索历史清理失败");
        }
    }


}
