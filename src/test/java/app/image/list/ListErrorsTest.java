/*
 * Drives three list screens into their failure state through the local test server and checks what
 * a tap on the error area does. showsError is the common condition: the status layout is visible
 * and shows the retry hint. In the gallery and Mzitu search cases a retry resets page to 1 and
 * reloads the first ten items. In the MM131 search case a blank keyword fails again on retry, with
 * lastId left at -1.
 */
package app.image.list;

import static app.image.list.ListTests.search;
import static app.image.list.ListTests.statusArea;
import static app.image.list.ListTests.statusHint;
import static app.image.list.ListTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import app.binding.RefreshListBinding;
import app.gallery.main.ui.click.ImageSourceListFragment;
import app.ui.listener.GalleryFragment;

import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.activity.MzituActivity;
import com.talrator.novelremotecontrol.ui.activity.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A failed load shows the error state and toasts; a tap on the error state reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ListErrorsTest {

    @BeforeClass
    public static void server() {
        ListTests.startServer();
    }

    /**
     * Both visibility and the hint are required, since the same status layout also appears for
     * loading and empty states with other hints.
     */
    private static boolean showsError(ImageListFragment<?> fragment) {
        return fragment.getStatusLayout().isShow() && "请求失败，请点击重试".equals(statusHint(fragment));
    }

    @Test
    public void galleryLoadMorePastTheLastPageFailsAndRetryReloads() {
        GalleryFragment fragment = Robolectric.buildActivity(MzituActivity.class).setup().get().listFragment;
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() == 10);
        RefreshListBinding binding = (RefreshListBinding) fragment.binding;
        // Pages 2 and 3 are loaded one at a time, each awaited so the next call asks for the
        // following page: 10, then 20, then 26 items, the last page holding 6.
        fragment.onLoadMore(binding.refreshLayout);
        waitUntil(() -> fragment.adapter.getItemCount() == 20);
        fragment.onLoadMore(binding.refreshLayout);
        waitUntil(() -> fragment.adapter.getItemCount() == 26);

        // 26 posts, 10 a page: page 4 answers HTTP 400
        fragment.onLoadMore(binding.refreshLayout);
        waitUntil(() -> showsError(fragment));
        // The failure toast carries the HTTP status code of the failed request.
        assertTrue(ListTests.latestToast().contains("400"));

        // Tapping the error area restarts from the beginning: page is 1 at once, and after the
        // answer only the first page's ten items remain.
        statusArea(fragment.getStatusLayout()).performClick();
        assertEquals(1, fragment.page);
        waitUntil(() -> !fragment.getStatusLayout().isShow());
        assertEquals(10, fragment.adapter.getItemCount());
        assertEquals("桥上灯影", fragment.adapter.data.get(0).title);
    }

    @Test
    public void mzituSearchFailureRetriesFromTheFirstPage() {
        SearchActivity activity = search("风景");
        ImageSourceListFragment fragment = activity.searchFragment;
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0 && activity.optionsMenu != null);
        // The source switch goes through the options menu, which exists only once optionsMenu is
        // set; that is why the wait above includes it.
        activity.onOptionsItemSelected(activity.optionsMenu.findItem(R.id.searchFormMzituMenuItem));
        waitUntil(() -> fragment.adapter.getItemCount() == 10);

        // 11 matches: asking for page 3 fails
        fragment.page = 2;
        fragment.onLoadMore(((RefreshListBinding) fragment.binding).refreshLayout);
        waitUntil(() -> showsError(fragment));

        statusArea(fragment.getStatusLayout()).performClick();
        assertEquals(1, fragment.page);
        waitUntil(() -> !fragment.getStatusLayout().isShow());
        assertEquals(10, fragment.adapter.getItemCount());
    }

    @Test
    public void mm131SearchFailureRetriesTheSameRequest() {
        // A keyword of one space is rejected before any results come, so the first state reached
        // is the error.
        ImageSourceListFragment fragment = search(" ").searchFragment;
        waitUntil(() -> fragment.adapter != null && showsError(fragment));
        assertTrue(ListTests.latestToast().contains("关键词不能为空"));
        // The toast count taken before the retry lets the wait tell a new failure apart from the
        // first one.
        int toasts = ShadowToast.shownToastCount();

        statusArea(fragment.getStatusLayout()).performClick();
        // Right after the tap the status area shows its loading state with an empty hint; the
        // error and a new toast come later.
        assertEquals("", statusHint(fragment));
        assertEquals(-1, fragment.lastId);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts && showsError(fragment));
        assertFalse(fragment.adapter.getItemCount() > 0);
    }
}
