/*
 * Exercises MM131NetActivity's list fragment against the local test server. In the first test,
 * page holds the server's lastIndex rather than a page number; a menu switch to the hot order then
 * restarts loading. The second test replaces the JVM-wide default ProxySelector to record the
 * scheme of each connection to the API host, and restores it afterwards. The third recreates the
 * activity and checks that the container holds a single fragment view.
 */
package app.image.list;

import static app.image.list.ListTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.ViewGroup;

import app.binding.RefreshListBinding;
import app.model.BannerAdHolder;

import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.ui.activity.MM131NetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MM131 gallery (MM131NetActivity → MM131GalleryFragment → PicRepository with signed parameters, paged by the
 * server's lastIndex).
 */
@RunWith(RobolectricTestRunner.class)
public class MM131GalleryTest {

    @BeforeClass
    public static void server() {
        ListTests.startServer();
    }

    @Test
    public void newestPagedByLastIndexThenMenuSwitchesToHot() {
        MM131NetActivity activity = Robolectric.buildActivity(MM131NetActivity.class).setup().get();
        MM131GalleryFragment fragment = activity.listFragment;
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0);

        // A page holds 12 items, and page is 12 because it stores the lastIndex the server
        // returned, not a page count.
        assertEquals(12, fragment.adapter.getItemCount());
        BannerAdHolder first = fragment.adapter.data.get(0);
        assertEquals("桥上灯影", first.title);
        assertEquals(1026, first.id);
        assertEquals(ImageSource.MM131, first.source);
        // The cover address carries the item id, here 1026.
        assertEquals("https://shpr.nxjqt.com/pic/1026/1.png", first.coverUrl);
        assertEquals(12, fragment.page);
        assertFalse(fragment.getStatusLayout().isShow());

        // load more sends the server's lastIndex back
        fragment.onLoadMore(((RefreshListBinding) fragment.binding).refreshLayout);
        // The second load appends another 12, giving 24 items, and page becomes the new lastIndex
        // of 24.
        waitUntil(() -> fragment.adapter.getItemCount() == 24);
        assertEquals(24, fragment.page);
        assertEquals(1003, fragment.adapter.data.get(23).id);

        // menu: newest → hot restarts from the first page
        MenuItem item = new RoboMenuItem(R.id.sortByTimeMenu);
        // Selecting the sort item sets sortByHot and relabels the item; the list then restarts
        // with one page of 12 items, and page again holds that page's lastIndex.
        activity.onOptionsItemSelected(item);
        assertTrue(fragment.sortByHot);
        assertEquals("最热", item.getTitle().toString());
        waitUntil(() -> fragment.adapter.getItemCount() == 12 && "秋日银杏".equals(fragment.adapter.data.get(0).title));
        assertEquals("https://img1.hnllsy.com/pic/1011/1.png", fragment.adapter.data.get(0).coverUrl);
        assertEquals(12, fragment.page);
    }

    @Test
    public void signedRequestsGoOverHttps() {
        List<String> schemes = Collections.synchronizedList(new ArrayList<>());
        ProxySelector system = ProxySelector.getDefault();
        // OkHttp asks the default proxy selector for each address it connects to
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only connections to the API host are recorded; every address gets NO_PROXY, so
                // requests still go out directly.
                if ("api.mm131a.com".equals(uri.getHost())) {
                    schemes.add(uri.getScheme());
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            MM131GalleryFragment fragment = Robolectric.buildActivity(MM131NetActivity.class).setup().get().listFragment;
            waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0);
        } finally {
            // The default selector is shared by the whole process, so it is restored in finally
            // even when the wait times out.
            ProxySelector.setDefault(system);
        }
        // The test passes only if at least one connection to the host used https and none used
        // http.
        assertTrue(schemes.contains("https"));
        assertFalse(schemes.contains("http"));
    }

    @Test
    public void recreatedScreenShowsOneList() {
        ActivityController<MM131NetActivity> controller = Robolectric.buildActivity(MM131NetActivity.class).setup();
        // Recreation runs activity creation again with saved state; the check fails if frameLayout
        // ends up with more than one child, or if listFragment is not the fragment the manager
        // holds there.
        controller.recreate();
        MM131NetActivity activity = controller.get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.frameLayout)).getChildCount());
        assertSame(activity.listFragment, activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout));
    }
}
