/*
 * Checks MzituActivity's GalleryFragment against the local test server: paging, refresh, the sort
 * menu, a tag list and the insertion of a list ad. open builds the activity from an intent and
 * waits until the adapter has items, so each test starts from a loaded first page. With no extras
 * the list is the newest feed; the tag and title extras turn it into a two-column tag list. The ad
 * case depends on the install time kept in SpUtils.
 */
package app.ui.listener;

import static app.image.list.ListTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RefreshListBinding;
import app.image.list.ImageSource;
import app.image.list.ListTests;
import app.model.FeedAdHolder;
import app.remote.client.util.SpUtils;

import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.activity.MzituActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Mzitu gallery (MzituActivity → GalleryFragment → MzituApi / ArticleApi against the stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class MzituGalleryTest {

    @BeforeClass
    public static void server() {
        ListTests.startServer();
    }

    /**
     * Returns only after the first answer has filled the adapter; if none arrives, waitUntil fails
     * after its 20-second limit.
     */
    private static GalleryFragment open(Intent intent) {
        MzituActivity activity = Robolectric.buildActivity(MzituActivity.class, intent).setup().get();
        GalleryFragment fragment = activity.listFragment;
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0);
        return fragment;
    }

    @Test
    public void newestPagesThenMenuSwitchesToHot() {
        GalleryFragment fragment = open(new Intent(RuntimeEnvironment.getApplication(), MzituActivity.class));
        MzituActivity activity = (MzituActivity) fragment.getActivity();

        // A full page is 10 items, and the first item's id 1026 appears in its cover address.
        assertEquals(10, fragment.adapter.data.size());
        FeedAdHolder first = fragment.adapter.data.get(0);
        assertEquals("桥上灯影", first.title);
        assertEquals(1026, first.id);
        assertEquals(ImageSource.Mzitu, first.source);
        assertEquals("https://img.gallery.example/wp-content/uploads/1026/1.png", first.coverUrl);
        assertFalse(fragment.getStatusLayout().isShow());
        assertEquals("妹子图", activity.getTitle().toString());

        // pull up: page 2 is appended
        fragment.onLoadMore(((RefreshListBinding) fragment.binding).refreshLayout);
        // Load more appends to the list instead of replacing it, giving 20 items with page at 2.
        waitUntil(() -> fragment.adapter.getItemCount() == 20);
        assertEquals(2, fragment.page);

        // pull down: back to page 1 only
        fragment.onRefresh(((RefreshListBinding) fragment.binding).refreshLayout);
        // Refresh drops the appended page and reloads page 1 alone.
        waitUntil(() -> fragment.adapter.getItemCount() == 10);
        assertEquals(1, fragment.page);

        // menu: newest → hot, back on page 1 in views order
        MenuItem item = new RoboMenuItem(R.id.sortByTimeMenu);
        // The same menu item toggles between hot and newest; each press changes its title and icon
        // and restarts the list from page 1, here with another first title and newestFirst off.
        activity.onOptionsItemSelected(item);
        assertTrue(fragment.sortByHot);
        assertEquals("最热", item.getTitle().toString());
        assertNotNull(item.getIcon());
        waitUntil(() -> "秋日银杏".equals(fragment.adapter.data.get(0).title));
        assertEquals(10, fragment.adapter.getItemCount());
        assertFalse(fragment.adapter.newestFirst);

        // and back to newest
        activity.onOptionsItemSelected(item);
        assertEquals("最新", item.getTitle().toString());
        waitUntil(() -> "桥上灯影".equals(fragment.adapter.data.get(0).title));
    }

    @Test
    public void tagListIsTwoColumnsAndStopsAtShortPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MzituActivity.class)
                .putExtra("tag", 6).putExtra("title", "雪景");
        GalleryFragment fragment = open(intent);

        assertEquals("雪景", fragment.getActivity().getTitle().toString());
        // Tag lists use a grid with two columns.
        assertEquals(2, ((GridLayoutManager) ((RefreshListBinding) fragment.binding).recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(4, fragment.adapter.getItemCount());
        // The tag has 4 posts, fewer than the 10 a page holds, so the first answer already sets
        // noMoreData.
        assertTrue(fragment.adapter.noMoreData);

        // With noMoreData set, load more only toasts: page and item count stay the same.
        fragment.onLoadMore(((RefreshListBinding) fragment.binding).refreshLayout);
        waitUntil(() -> "没有更多了".equals(ListTests.latestToast()));
        assertEquals(1, fragment.page);
        assertEquals(4, fragment.adapter.getItemCount());
    }

    @Test
    public void listAdIsInsertedOnceTheInstallIsAWeekOld() {
        // An install time 8 days back passes the one-week age after which the list ad is inserted.
        SpUtils.sp.put("instalTime", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        GalleryFragment fragment;
        try {
            fragment = open(new Intent(RuntimeEnvironment.getApplication(), MzituActivity.class));
        } finally {
            // SpUtils keeps its preferences across tests: back to a fresh install
            SpUtils.sp.put("instalTime", System.currentTimeMillis());
        }

        // Ten posts plus one ad make 11 rows, with the ad at index 3 and no ttAd on any other row.
        assertEquals(11, fragment.adapter.getItemCount());
        for (int i = 0; i < 11; i++) {
            if (i == 3) {
                assertNotNull(fragment.adapter.data.get(i).ttAd);
            } else {
                assertNull(fragment.adapter.data.get(i).ttAd);
            }
        }
        // the ad row shows the stand-in's rendered view
        RecyclerView list = ((RefreshListBinding) fragment.binding).recyclerView;
        // View holders exist only after layout, so the list is laid out before the ad row's first
        // child is compared with the ad's rendered express view.
        ListTests.layOut(list);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(3).itemView;
        assertSame(fragment.adapter.data.get(3).ttAd.getExpressAdView(), row.getChildAt(0));
    }
}
