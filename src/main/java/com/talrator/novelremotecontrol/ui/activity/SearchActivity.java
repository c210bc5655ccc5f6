/*
 * Runs an image search for a keyword passed in the launching intent and lets the user choose which
 * image source the search uses. initViews closes the activity at once when the keyword is null or
 * empty; otherwise the fragment is built with the keyword, and the title shows the keyword after a
 * prefix. The options menu is kept when it is created so the selection handler can reach the other
 * source item. Picking an unchecked source checks it, unchecks the other item and makes it
 * uncheckable, and tells the fragment to switch to that source.
 */
package com.talrator.novelremotecontrol.ui.activity;

import app.gallery.main.ui.click.ImageSourceListFragment;
import app.image.list.ImageSource;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talrator.novelremotecontrol.R;

/*
按关键字搜索图片的Activity。
 */

public class SearchActivity extends SingleFragmentActivity {

    public ImageSourceListFragment searchFragment;
    /**
     * 搜索关键字。
     */
    public String searchKey;
    /**
     * 选项菜单，用于切换图源。
     */
    public Menu optionsMenu;

    @Override
    public void initViews() {
        searchKey = getIntent().getStringExtra("searchKey");
        if (TextUtils.isEmpty(searchKey)) {
            finish();
            // Returning here skips super.initViews(), so no further setup runs for an activity
            // that is already finishing.
            return;
        }
        super.initViews();
    }

    @Override
    public Fragment createFragment() {
        return searchFragment = new ImageSourceListFragment(searchKey);
    }

    @Override
    public String getTitleText() {
        return "\u641c\u7d22: " + searchKey;
    }

    /**
     * 创建菜单。
     *
     * @param menu 要填充的菜单。
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // Stored because onOptionsItemSelected must look up the item that was not tapped, which
        // the MenuItem argument alone cannot give.
        this.optionsMenu = menu;
        return true;
    }

    /**
     * 菜单选择事件：切换搜索的图源。
     * @param item 被点击的菜单项。
     * @return 菜单项是否被处理了。
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.searchFormMM131MenuItem:
                // A tap on the source that is already checked does nothing, so the fragment is not
                // asked to switch to the source it already uses; after either branch runs, the
                // tapped item is the only one of the two that is checked.
                if (!item.isChecked()) {
                    item.setCheckable(true);
                    item.setChecked(true);
                    optionsMenu.findItem(R.id.searchFormMzituMenuItem).setCheckable(false);
                    optionsMenu.findItem(R.id.searchFormMzituMenuItem).setChecked(false);
                    searchFragment.setSource(ImageSource.MM131);
                }
                break;
            case R.id.searchFormMzituMenuItem:
                if (!item.isChecked()) {
                    item.setCheckable(true);
                    item.setChecked(true);
                    optionsMenu.findItem(R.id.searchFormMM131MenuItem).setCheckable(false);
                    optionsMenu.findItem(R.id.searchFormMM131MenuItem).setChecked(false);
                    searchFragment.setSource(ImageSource.Mzitu);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
