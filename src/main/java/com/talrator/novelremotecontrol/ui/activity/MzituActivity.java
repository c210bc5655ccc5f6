/*
 * Hosts one gallery fragment built for an optional integer tag from the launching intent, under a
 * toolbar padded below a transparent status bar. The tag is read in initViews and decides the
 * fragment, the title and whether the sort menu appears. With no tag (-1) the activity uses a
 * fixed title and shows the newest/hot toggle; otherwise it takes the intent's title extra and
 * hides the menu. Toggling sets the fragment's sort flag and the adapter's order flag, then
 * reloads page 1 through the presenter.
 */
package com.talrator.novelremotecontrol.ui.activity;

import app.binding.CoordinatorToolbarBinding;
import app.ui.listener.GalleryFragment;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.talrator.novelremotecontrol.R;

/**
 * 图片列表Activity。
 */
public class MzituActivity extends SingleFragmentActivity {

    public GalleryFragment listFragment;
    public int tag;

    @Override
    public void initViews() {
        BarUtils.transparentStatusBar(this);
        ((CoordinatorToolbarBinding) binding).toolbar.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        // -1 is the default when the launching intent has no tag extra; it is read before
        // super.initViews() so that createFragment and getTitleText see the value.
        tag = getIntent().getIntExtra("tag", -1);
        super.initViews();
    }

    @Override
    public Fragment createFragment() {
        return listFragment = new GalleryFragment(tag);
    }

    @Override
    public String getTitleText() {
        if (tag == -1)
            return "\u59b9\u5b50\u56fe";
        // For example, tag 5 makes the toolbar title the intent's title extra, which is null if
        // the caller passed none.
        return getIntent().getStringExtra("title");
    }

    /**
     * 创建菜单。
     *
     * @param menu 要填充的菜单。
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mzitu_menu, menu);
        // 只有未指定tag时才显示菜单。
        return tag == -1;
    }

    /**
     * 点击菜单项的处理：在最新与最热之间切换排序并重新加载。
     *
     * @param item 被点击的菜单项。
     * @return 菜单项是否被处理了。
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.sortByTimeMenu) {
            // True means hot, so this branch switches to newest.
            if (listFragment.sortByHot) {
                item.setIcon(R.drawable.ic_newnewnew);
                item.setTitle("\u6700\u65b0");
                listFragment.sortByHot = false;
                listFragment.showLoading();
                // This path does not clear the adapter; it flips newestFirst and requests page 1
                // of the new order, with the literal 1 rather than the page field.
                listFragment.page = 1;
                listFragment.adapter.newestFirst = true;
                listFragment.presenter.loadNewest(1, listFragment);
            } else {
                item.setIcon(R.drawable.ic_hothothot);
                item.setTitle("\u6700\u70ed");
                listFragment.sortByHot = true;
                listFragment.showLoading();
                listFragment.page = 1;
                listFragment.adapter.newestFirst = false;
                listFragment.presenter.loadHot(1, listFragment);
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
