/*
 * Drives two gallery list screens end to end against the local server that ListTests starts. Each
 * test builds the activity, waits for its list fragment's adapter to fill, taps a row and polls
 * until the activity has started another one. The started intent is then checked for the preview
 * class, the referer extra and the picture list carried in the "picture" extra. The loading dialog
 * must be showing right after the tap, and in the first test it must be closed once the preview
 * has been started.
 */
package app.ui.listener;

import static app.image.list.ListTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.binding.RefreshListBinding;
import app.image.list.ListTests;
import app.image.list.MM131GalleryFragment;

import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;
import com.talrator.novelremotecontrol.ui.activity.MM131NetActivity;
import com.talrator.novelremotecontrol.ui.activity.MzituActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A tap on a gallery shows the loading dialog, loads its picture URLs and opens ImagePreviewActivity
 * with them and the referer.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenGalleryTest {

    @BeforeClass
    public static void server() {
        // Static, so the server starts once, before either test builds an activity; both list
        // screens read their galleries from it.
        ListTests.startServer();
    }

    @Test
    public void mzituGalleryOpensThePreview() {
        MzituActivity activity = Robolectric.buildActivity(MzituActivity.class).setup().get();
        GalleryFragment fragment = activity.listFragment;
        // The list loads asynchronously, so the tap waits until the adapter exists and holds at
        // least one row; tapping earlier would find no row to click.
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0);

        // Index 1 is the second row, the gallery whose picture count and first URL the assertions
        // below expect.
        ListTests.tapRow(((RefreshListBinding) fragment.binding).recyclerView, 1);
        assertTrue(fragment.loadingDialog.isShowing());
        // peekNextStartedActivity leaves the intent queued so getNextStartedActivity can still
        // take it; the wait covers the asynchronous fetch of the picture URLs.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://app.mmzztt.com", intent.getStringExtra("referer"));
        // 1025 红墙琉璃 has 7 pictures
        ArrayList<String> pictures = (ArrayList<String>) intent.getSerializableExtra("picture");
        assertEquals(7, pictures.size());
        assertEquals("https://img.gallery.example/wp-content/uploads/1025/1.png", pictures.get(0));
        // By the time the preview intent exists the dialog has already been dismissed, so the
        // loader never outlives the hand-off.
        assertTrue(!fragment.loadingDialog.isShowing());
    }

    @Test
    public void mm131GalleryOpensThePreview() {
        MM131NetActivity activity = Robolectric.buildActivity(MM131NetActivity.class).setup().get();
        MM131GalleryFragment fragment = activity.listFragment;
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0);

        // This list is tapped at index 0, its first row, unlike the first test.
        ListTests.tapRow(((RefreshListBinding) fragment.binding).recyclerView, 0);
        assertTrue(fragment.loadingDialog.isShowing());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        // Each source passes its own referer, here with a trailing slash, which the preview sends
        // as the Referer header of picture requests.
        assertEquals("https://www.mm131.net/", intent.getStringExtra("referer"));
        // 1026 桥上灯影 has 6 pictures, stored under /pic
        ArrayList<String> pictures = (ArrayList<String>) intent.getSerializableExtra("picture");
        assertEquals(6, pictures.size());
        assertEquals("https://img1.hnllsy.com/pic/1026/1.png", pictures.get(0));
    }
}
