package app.image.list;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talrator.novelremotecontrol.ui.activity.SearchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the list tests: the stand-in server, waiting for answers that arrive on other
 * threads, and laying out / tapping a list row.
 */
public final class ListTests {

    private ListTests() {
    }

    public static void startServer() {
        server.StandInServer.start();
    }

    /**
     * Runs the main looper until the condition holds (network answers come back through it).
     */
    public static void waitUntil(BooleanSupplier condition) {
        // With a zero step the looper's clock stays put, so only tasks already due run; delayed
        // tasks need the overload with a step.
        waitUntil(condition, Duration.ZERO);
    }

    /**
     * The same, advancing the looper's clock by step each turn (animations, delayed tasks).
     */
    public static void waitUntil(BooleanSupplier condition, Duration step) {
        // The 20-second limit is wall-clock time because answers come from real threads, which the
        // looper's clock does not pace.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper runs before the first check, so a condition met by already-queued tasks
            // returns without sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The sleep gives the network threads time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed and letting the loop go
                // on.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lays the list out on a phone-sized screen and taps the row at the position.
     */
    public static void tapRow(RecyclerView recyclerView, int position) {
        // Rows get view holders only after measure and layout. Only rows that fit the 1080x1920
        // area are laid out, so a position further down has no holder and the tap throws
        // NullPointerException.
        layOut(recyclerView);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static void layOut(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
    }

    /**
     * Text of the latest toast (utilcode's ToastUtils shows it in a custom view).
     */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The shadow's text is empty when the toast shows a custom view, so the view tree is
        // searched instead.
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        return findText(toast.getView());
    }

    /**
     * Depth-first in child order: returns the first TextView's text, or null when the tree has
     * none.
     */
    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * The clickable status area (error/empty/loading) the StatusLayout puts over the list.
     */
    public static View statusArea(ViewGroup statusLayout) {
        // The status area is taken to be the last child, the one laid over the list.
        return statusLayout.getChildAt(statusLayout.getChildCount() - 1);
    }

    /**
     * The hint text of the status area (e.g. "暂无数据", "请求失败，请点击重试").
     */
    public static String statusHint(ImageListFragment<?> fragment) {
        // Child 1 of the status area is taken to be the hint's TextView; a change in its child
        // order breaks this cast.
        return ((TextView) ((ViewGroup) statusArea(fragment.getStatusLayout())).getChildAt(1)).getText().toString();
    }

    /**
     * SearchActivity started for the keyword, as the home tab's search does.
     */
    public static SearchActivity search(String key) {
        // The extra key must match the one SearchActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchKey", key);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }
}
