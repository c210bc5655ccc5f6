/*
 * Drives the Home tab of MainActivity with no server started: hot tags from assets, the search box
 * and its comma-separated history file, focus and keyboard changes, and the pull-down stretch of
 * the scroll view. Each test starts from fresh preferences and a deleted history file, so history
 * comes only from what the test writes. Clicks and touch events go through the real views, and
 * idleFor advances fake looper time so animations reach their end values before they are checked.
 * Intents the tab starts are read back from the shadow activity in the order they were started.
 */
package app.home.fragment;

import static app.home.fragment.HomeTests.freshPrefs;
import static app.home.fragment.HomeTests.home;
import static app.home.fragment.HomeTests.idleFor;
import static app.home.fragment.HomeTests.startMain;
import static app.home.fragment.HomeTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.ContextCompat;

import app.binding.SearchPageBinding;
import app.search.SearchHistoryPath;
import app.widget.tag.flow.model.TagItem;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.github.hymanme.tagflowlayout.TagFlowLayout;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.activity.MM131NetActivity;
import com.talrator.novelremotecontrol.ui.activity.MzituActivity;
import com.talrator.novelremotecontrol.ui.activity.SearchActivity;
import com.talrator.novelremotecontrol.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;
import app.image.list.ListTests;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The Home tab (HomeFragment, page 0 of MainActivity) without the network: hot tags, search and its
 * history, the rebound of the scroll view. Network parts are in HomeNetworkTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {

    @Before
    public void prefs() {
        freshPrefs();
        // Deleting the history file makes each test begin with no search history unless it writes
        // one itself.
        new File(SearchHistoryPath.searchHistoryPath).delete();
    }

    private static View tag(TagFlowLayout layout, int position) {
        // The tag views are the children of the TagFlowLayout's second child, the flow group; both
        // helpers depend on that structure.
        ViewGroup flow = (ViewGroup) layout.getChildAt(1);
        return flow.getChildAt(position);
    }

    private static int tagCount(TagFlowLayout layout) {
        return ((ViewGroup) layout.getChildAt(1)).getChildCount();
    }

    @Test
    public void hotTagsFromAssetsOpenTheirGalleriesAndRefresh() {
        MainActivity activity = startMain().get();
        HomeFragment home = home(activity);
        SearchPageBinding page = (SearchPageBinding) home.binding;

        // Ten tags: two fixed ones first, then eight read from assets.
        assertEquals(10, tagCount(page.tagLayoutFirst));
        assertEquals("MM520", home.tagAdapter.dataList.get(0).name);
        assertEquals("妹子", home.tagAdapter.dataList.get(1).name);
        Set<String> shipped = new HashSet<>();
        for (TagItem item : home.tagAdapter.dataList.subList(2, 10)) {
            shipped.add(item.name);
        }
        // Comparing as a set checks which asset tags were loaded without depending on their order.
        assertEquals(new HashSet<>(Arrays.asList("风景", "花卉", "城市", "海边", "森林", "雪景", "夜景", "建筑")), shipped);

        tag(page.tagLayoutFirst, 0).performClick();
        // The first fixed tag opens its own gallery activity.
        assertEquals(MM131NetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tag(page.tagLayoutFirst, 1).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(MzituActivity.class.getName(), all.getComponent().getClassName());
        // The second fixed tag opens the gallery with no tag extra, that is, unfiltered.
        assertFalse(all.hasExtra("tag"));
        TagItem third = home.tagAdapter.dataList.get(2);
        tag(page.tagLayoutFirst, 2).performClick();
        Intent byTag = shadowOf(activity).getNextStartedActivity();
        assertEquals(MzituActivity.class.getName(), byTag.getComponent().getClassName());
        // An asset tag passes its id as the tag extra and its name as the title.
        assertEquals(third.id, byTag.getIntExtra("tag", 0));
        assertEquals(third.name, byTag.getStringExtra("title"));

        page.refreshTagsImage.performClick();
        assertTrue(page.refreshTagsImage.getAnimation() instanceof RotateAnimation);
        // After a refresh there are still ten tags, and the first fixed tag keeps its place.
        assertEquals(10, tagCount(page.tagLayoutFirst));
        assertEquals("MM520", ((android.widget.TextView) tag(page.tagLayoutFirst, 0)).getText().toString());
    }

    @Test
    public void searchStoresKeywordAndOpensSearch() {
        MainActivity activity = startMain().get();
        SearchPageBinding page = (SearchPageBinding) home(activity).binding;

        // an empty box searches nothing
        page.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(SearchHistoryPath.searchHistoryPath).exists());

        page.searchInput.setText("山");
        page.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("山", search.getStringExtra("searchKey"));
        page.searchInput.setText("海");
        page.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each search puts its keyword first in the history, so after two searches the file holds
        // the newer one first.
        assertEquals("海,山", FileIOUtils.readFile2String(SearchHistoryPath.searchHistoryPath));

        // an empty key closes the search screen
        Intent empty = new Intent(activity, SearchActivity.class).putExtra("searchKey", "");
        // SearchActivity finishes itself during setup when its searchKey is empty.
        assertTrue(Robolectric.buildActivity(SearchActivity.class, empty).setup().get().isFinishing());
    }

    @Test
    public void historyTagsSearchAgainAndClearIconEmptiesHistory() {
        // Two keywords are preloaded, so the tab starts with history and two history tags.
        FileIOUtils.writeFileFromString(SearchHistoryPath.searchHistoryPath, "夜景,城市");
        MainActivity activity = startMain().get();
        HomeFragment home = home(activity);
        SearchPageBinding page = (SearchPageBinding) home.binding;
        assertTrue(home.hasHistory);
        assertEquals(2, tagCount(page.tagLayoutSecond));

        tag(page.tagLayoutSecond, 1).performClick();
        assertEquals("城市", shadowOf(activity).getNextStartedActivity().getStringExtra("searchKey"));
        // Searching from a history tag moves that keyword to the front of the file.
        assertEquals("城市,夜景", FileIOUtils.readFile2String(SearchHistoryPath.searchHistoryPath));

        // focus shows the history block; the clear icon deletes the file and folds the block away
        page.searchInput.requestFocus();
        // The focus change is handled on the looper, so it is idled before the history block's
        // visibility is checked.
        idleFor(100);
        assertEquals(View.VISIBLE, page.relativeFirst.getVisibility());
        assertTrue(page.relativeFirst.getMeasuredHeight() > 0);
        page.clearHistoryImage.performClick();
        assertEquals("搜索历史已清空", ListTests.latestToast());
        assertFalse(new File(SearchHistoryPath.searchHistoryPath).exists());
        // The clear icon folds the history block with an animation that ends at height 0 within
        // 600 ms.
        idleFor(600);
        assertEquals(0, page.relativeFirst.getLayoutParams().height);
    }

    @Test
    public void focusSwitchesToSearchLayoutAndClosingKeyboardLeavesIt() {
        FileIOUtils.writeFileFromString(SearchHistoryPath.searchHistoryPath, "夜景");
        HomeFragment home = home(startMain().get());
        SearchPageBinding page = (SearchPageBinding) home.binding;
        assertTrue(page.tagLayoutFirst.isCanScroll());

        // focus: search layout, history shown, banner frame hidden, hot tags unfolded
        page.searchInput.requestFocus();
        // Focus triggers the switch to the search layout, with 60 dp top padding, the banner frame
        // hidden and the hot tags unfolded so they no longer scroll.
        idleFor(700);
        assertTrue(home.adSuppressed);
        assertEquals("请输入关键字搜索", page.searchInput.getHint().toString());
        assertEquals(View.VISIBLE, page.relativeFirst.getVisibility());
        assertEquals(View.INVISIBLE, page.frameLayout.getVisibility());
        assertEquals(ConvertUtils.dp2px(60f), page.linearFirst.getPaddingTop());
        assertFalse(page.tagLayoutFirst.isCanScroll());
        assertEquals(View.INVISIBLE, page.linearSecond.getVisibility());

        // the keyboard pops up and closes (visible window height drops and comes back)
        View decor = page.getRoot().getRootView();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        // The first dispatch records the full window height as a baseline. The 300 px drop reads
        // as the keyboard opening, and the return to full height reads as it closing, which clears
        // focus and leaves the search layout.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        display.setHeight(height - 300);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        display.setHeight(height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        idleFor(700);
        assertFalse(page.searchInput.hasFocus());
        assertFalse(home.adSuppressed);
        assertEquals("搜索发现美", page.searchInput.getHint().toString());
        assertEquals(ContextCompat.getColor(home.context, R.color.colorPrimary), page.searchInput.getCurrentHintTextColor());
        assertEquals(View.GONE, page.relativeFirst.getVisibility());
        // Leaving the search layout restores the hint, its color and the 40 dp top padding.
        assertEquals(ConvertUtils.dp2px(40f), page.linearFirst.getPaddingTop());
        // folding the hot tags again brings the banner frame and the weather line back
        page.tagLayoutFirst.findViewById(R.id.rl_show_more).performClick();
        idleFor(100);
        assertEquals(View.VISIBLE, page.frameLayout.getVisibility());
        assertEquals(View.VISIBLE, page.linearSecond.getVisibility());
    }

    @Test
    public void pullingPastTheTopStretchesHeaderAndReleaseReboundsIt() {
        SearchPageBinding page = (SearchPageBinding) home(startMain().get()).binding;
        // 240 dp is the header's resting height, converted to pixels for this display.
        int base = ConvertUtils.dp2px(240f);

        page.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // A 200 px drag from y 100 to y 300 moves the content down by half that, 100 px, and
        // stretches the header by the same 100 px.
        page.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
        assertEquals(100, page.linearFirst.getTop());
        assertEquals(base + 100, page.relativeSecond.getLayoutParams().height);

        page.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 300, 0));
        // On release the content snaps back at once, while the header height animates back to its
        // base within 400 ms.
        assertEquals(0, page.linearFirst.getTop());
        idleFor(400);
        assertEquals(base, page.relativeSecond.getLayoutParams().height);
    }
}
