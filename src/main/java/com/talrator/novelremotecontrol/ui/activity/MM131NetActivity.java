/*
 * Shows one gallery list fragment under a toolbar that sits below a transparent status bar, and
 * lets the options menu flip that list between two orders. The activity keeps the fragment it
 * creates so the menu handler can change that fragment's sort flag, page, adapter and loader
 * directly. Each flip updates the menu item's icon and title, shows loading, empties the adapter
 * and asks the loader for the first page in the new order.
 */
package com.talrator.novelremotecontrol.ui.activity;

import app.binding.CoordinatorToolbarBinding;
import app.image.list.MM131GalleryFragment;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.talrator.novelremotecontrol.R;

/**
 * 图片列表Activity。
 */
public class MM131NetActivity extends SingleFragmentActivity {

    /**
     * Set in createFragment; onOptionsItemSelected dereferences it with no null check, so it must
     * be assigned before a menu item can be tapped.
     */
    public MM131GalleryFragment listFragment;

    @Override
    public void initViews() {
        BarUtils.transparentStatusBar(this);
        ((CoordinatorToolbarBinding) binding).toolbar.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        super.initViews();
    }

    @Override
    public String getTitleText() {
        return "MM520";
    }

    @Override
    public Fragment createFragment() {
        return listFragment = new MM131GalleryFragment();
    }

    /**
     * 创建菜单。
     *
     * @param menu 要填充的菜单。
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mzitu_menu, menu);
        return true;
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
            // True means the list is sorted by hot, so a tap switches it back to newest.
            if (listFragment.sortByHot) {
                item.setIcon(R.drawable.ic_newnewnew);
                item.setTitle("\u6700\u65b0");
                listFragment.sortByHot = false;
                listFragment.showLoading();
                // Both branches reset page to -1 and clear the adapter before loading, so items
                // from the old order are dropped rather than mixed with the new results.
                listFragment.page = -1;
                listFragment.adapter.clear();
                listFragment.dataLoader.loadNewest(listFragment.page, listFragment);
            } else {
                item.setIcon(R.drawable.ic_hothothot);
                item.setTitle("\u6700\u70ed");
                listFragment.sortByHot = true;
                listFragment.showLoading();
                listFragment.page = -1;
                listFragment.adapter.clear();
                listFragment.dataLoader.loadHot(listFragment.page, listFragment);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
