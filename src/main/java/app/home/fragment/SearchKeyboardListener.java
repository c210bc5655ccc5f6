package app.home.fragment;

import app.binding.SearchPageBinding;
import app.remote.client.util.SoftKeyboardWatcher;

import com.blankj.utilcode.util.LogUtils;

/**
 * Soft keyboard callback of the home page; closing the keyboard leaves the search box, which puts the
 * page back into its idle layout (SearchFocusListener).
 */
public final class SearchKeyboardListener implements SoftKeyboardWatcher.KeyboardCallback {
    public final HomeFragment owner;

    public SearchKeyboardListener(HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Only logs the height; nothing reacts to the keyboard opening.
     */
    public void OnSoftPop(int height) {
        LogUtils.i("软键盘弹出 " + height);
    }

    /**
     * Losing focus is what restores the idle layout. owner.binding must be a SearchPageBinding.
     */
    public void OnSoftClose() {
        ((SearchPageBinding) owner.binding).searchInput.clearFocus();
    }
}
