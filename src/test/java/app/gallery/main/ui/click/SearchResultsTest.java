/*
 * Opens SearchActivity for a keyword through ListTests.search and checks what its
 * ImageSourceListFragment shows once the answers from the server started by ListTests have loaded.
 * Results arrive asynchronously, so every test first polls until the adapter exists and holds
 * rows. The tests cover the default source, a menu switch to the other source, list-ad placement
 * after the install age passes a week, an empty result, an empty later page and a recreated
 * activity.
 */
package app.gallery.main.ui.click;

import static app.image.list.ListTests.search;
import static app.image.list.ListTests.statusHint;
import static app.image.list.ListTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.image.list.ImageSource;
import app.image.list.ListTests;
import app.model.AdHolder;
import app.remote.client.util.SpUtils;

import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.activity.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * Search results (SearchActivity → ImageSourceListFragment: MmApi search by default, ArticleApi
 * search after the menu switches the source).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    /**
     * The server is started once for the whole class, before any test opens a search.
     */
    @BeforeClass
    public static void server() {
        ListTests.startServer();
    }

    @Test
    public void mm131ResultsThenMenuSwitchesToMzitu() {
        SearchActivity activity = search("夜景");
        ImageSourceListFragment fragment = activity.searchFragment;
        // The adapter is created only after the first answer, so the null check must come before
        // getItemCount.
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0);

        // The title is a fixed prefix followed by the searched keyword.
        assertEquals("搜索: 夜景", activity.getTitle().toString());
        assertEquals(5, fragment.adapter.getItemCount());
        for (AdHolder item : fragment.adapter.data) {
            assertEquals(ImageSource.MM131, item.source);
        }
        // The first row's id is the one the server returns first for this keyword.
        assertEquals(1026, fragment.adapter.data.get(0).id);
        assertTrue(fragment.adapter.noMoreData);

        // The options menu is created after setup, so the test waits for it before selecting an
        // item.
        waitUntil(() -> activity.optionsMenu != null);
        activity.onOptionsItemSelected(activity.optionsMenu.findItem(R.id.searchFormMzituMenuItem));
        // Selecting one source unchecks the other, so exactly one of the two items is checked.
        assertFalse(activity.optionsMenu.findItem(R.id.searchFormMM131MenuItem).isChecked());
        assertTrue(activity.optionsMenu.findItem(R.id.searchFormMzituMenuItem).isChecked());
        // The reload replaces the rows, so the test waits until the first row comes from the newly
        // chosen source, not only until there are five rows.
        waitUntil(() -> fragment.adapter.getItemCount() == 5 && fragment.adapter.data.get(0).source == ImageSource.Mzitu);
        assertEquals("桥上灯影", fragment.adapter.data.get(0).title);
        assertFalse(fragment.getStatusLayout().isShow());
    }

    @Test
    public void listAdGoesToTheSeventhRowOnceTheInstallIsAWeekOld() {
        // An install time 8 days back is past the one-week threshold, so list ads are enabled for
        // this search.
        SpUtils.sp.put("instalTime", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        try {
            ImageSourceListFragment fragment = search("风景").searchFragment;
            waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0);
            // 11 matches + the stand-in's one ad
            assertEquals(12, fragment.adapter.getItemCount());
            // Only index 6, the seventh row, carries an ad; every other row must have none.
            for (int i = 0; i < 12; i++) {
                assertEquals(i == 6, fragment.adapter.data.get(i).ttAd != null);
            }
        } finally {
            // SpUtils keeps its preferences across tests: back to a fresh install
            SpUtils.sp.put("instalTime", System.currentTimeMillis());
        }
    }

    @Test
    public void emptyResultShowsTheEmptyState() {
        ImageSourceListFragment fragment = search("没有这个词").searchFragment;
        // The empty state is recognised by the status layout being shown with the empty-data hint,
        // not only by a zero item count.
        waitUntil(() -> fragment.adapter != null && fragment.getStatusLayout().isShow()
                && "暂无数据".equals(statusHint(fragment)));
        assertEquals(0, fragment.adapter.getItemCount());
    }

    @Test
    public void emptyLaterPageKeepsTheListAndEndsIt() {
        ImageSourceListFragment fragment = search("景").searchFragment;
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0);
        // Feeding an empty list directly simulates an empty later page: the 12 rows already shown
        // stay, no status layout appears, and the list is marked as ended.
        fragment.onDataLoaded(new ArrayList<>());
        assertEquals(12, fragment.adapter.getItemCount());
        assertFalse(fragment.getStatusLayout().isShow());
        assertTrue(fragment.adapter.noMoreData);
    }

    @Test
    public void rotatedSearchShowsItsResultsAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchKey", "夜景");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        // recreate destroys the activity and builds a new one, as a rotation does, so the fragment
        // must be read from the new instance.
        controller.recreate();
        ImageSourceListFragment fragment = controller.get().searchFragment;
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0);
        // The recreated search shows the same five rows as the first search for this keyword.
        assertEquals(5, fragment.adapter.getItemCount());
    }
}
