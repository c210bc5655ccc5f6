/*
 * Tests the picture preview against an HTTP server on a free local port that records each
 * request's Referer header, answers /missing paths with 404 and anything else with a 4×4 PNG made
 * in setUp. open() starts the screen through ImagePreviewActivity.start, takes the intent that
 * call fires from the application shadow and builds a visible activity from it. setUp sets the
 * install time to now so no ads appear, and only the ad test moves it eight days back. Assertions
 * read the activity's fields (pager, indicators, ad state) and the views of the pager's first
 * child.
 */
package com.talrator.novelremotecontrol.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static app.image.list.ListTests.latestToast;
import static app.image.list.ListTests.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.binding.PhotoBannerBinding;
import app.remote.client.util.SpUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.github.chrisbanes.photoview.PhotoView;
import com.sun.net.httpserver.HttpServer;
import com.talrator.novelremotecontrol.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The picture preview: paging, loading with the referer, saving, the like toast and the
 * Pangle stand-in's banner and full-screen ads. Pictures come from a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewActivityTest {

    private static final String REFERER = "https://app.mmzztt.com";

    private HttpServer server;
    private String base;
    /**
     * Synchronized because the server thread appends while the test thread reads.
     */
    private final List<String> referers = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Encoded once in memory, so every served picture is the same valid PNG.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] bytes = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf records a missing header as the text "null", so the list never holds
            // a null element.
            referers.add(String.valueOf(exchange.getRequestHeaders().getFirst("Referer")));
            if (exchange.getRequestURI().getPath().startsWith("/missing")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
        // Ends with a slash so pictures() can append file names directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Installed just now: no ads unless a test says otherwise.
        SpUtils.sp.put("instalTime", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Names are prefix plus index: count 2 with prefix "p" gives base + "p0.png" and base +
     * "p1.png"; the prefix "missing" sends requests to the 404 branch.
     */
    private List<String> pictures(int count, String prefix) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            urls.add(base + prefix + i + ".png");
        }
        return urls;
    }

    /** Starts the preview through ImagePreviewActivity.start, as the gallery lists do. */
    private ActivityController<ImagePreviewActivity> open(List<String> urls) {
        Application app = RuntimeEnvironment.getApplication();
        ImagePreviewActivity.start(app, urls, REFERER);
        // start was handed the application, so the intent it fired is read from the application's
        // shadow, not from an activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ImagePreviewActivity> controller =
                Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().visible();
        // Lets posted main-thread work run before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View page(ImagePreviewActivity activity) {
        // The first child of the pager is the page the one-picture tests inspect.
        return activity.pager.getChildAt(0);
    }

    @Test
    public void fewPicturesShowDotsManyShowCounterThatFollowsThePage() {
        // Three pictures show the dot indicator and twelve show the text counter; this test does
        // not pin down where the switch happens.
        ImagePreviewActivity few = open(pictures(3, "p")).get();
        assertEquals(View.VISIBLE, few.circleIndicator.getVisibility());
        assertEquals(View.GONE, few.indicatorText.getVisibility());

        ImagePreviewActivity many = open(pictures(12, "p")).get();
        assertEquals(View.GONE, many.circleIndicator.getVisibility());
        assertEquals(View.VISIBLE, many.indicatorText.getVisibility());
        assertEquals("1/12", many.indicatorText.getText().toString());
        // Index 4 is the fifth page, and the counter reads 5/12, so it counts from one and follows
        // page changes.
        many.pager.setCurrentItem(4);
        assertEquals("5/12", many.indicatorText.getText().toString());
    }

    @Test
    public void noPicturesClosesTheScreen() {
        // The screen finishes during setup both when the picture extra is absent and when the list
        // is empty.
        assertTrue(Robolectric.buildActivity(ImagePreviewActivity.class).setup().get().isFinishing());
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putStringArrayListExtra("picture", new ArrayList<>());
        assertTrue(Robolectric.buildActivity(ImagePreviewActivity.class, empty).setup().get().isFinishing());
    }

    @Test
    public void pageLoadsPictureWithRefererAndHidesLoader() throws Exception {
        ImagePreviewActivity activity = open(pictures(1, "p")).get();
        View page = page(activity);
        LottieAnimationView loader = page.findViewById(R.id.lottie_loading);
        PhotoView photo = page.findViewById(R.id.photoView);
        // The loader turns INVISIBLE once the load ends, so waiting on it keeps the drawable check
        // from running too early.
        waitUntil(() -> loader.getVisibility() == View.INVISIBLE);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        // Exactly one request was made, and it carried the referer given to start.
        assertEquals(Collections.singletonList(REFERER), referers);
    }

    @Test
    public void failedPictureShowsTheErrorPicture() throws Exception {
        View page = page(open(pictures(1, "missing")).get());
        PhotoView photo = page.findViewById(R.id.photoView);
        // The error picture is a GradientDrawable, so its arrival marks a failed load; idling 300
        // ms more lets delayed main-thread work run before the loader and the page alpha are
        // checked.
        waitUntil(() -> photo.getDrawable() instanceof GradientDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.lottie_loading).getVisibility());
        assertEquals(1f, page.findViewById(R.id.ll_main).getAlpha(), 0f);
    }

    @Test
    public void downloadIconSavesCurrentPictureAndToasts() throws Exception {
        List<String> urls = pictures(2, "p");
        ImagePreviewActivity activity = open(urls).get();
        // Page 1 becomes current, so the second URL is the picture that gets saved.
        activity.pager.setCurrentItem(1);
        ((PhotoBannerBinding) activity.binding).downloadImage.performClick();
        waitUntil(() -> latestToast() != null);
        // The expected file sits under external storage in a folder named after the app and is
        // named with the MD5 hex of the URL plus .jpg.
        File saved = new File(PathUtils.getExternalStoragePath() + File.separator
                + activity.getString(R.string.app_name), EncryptUtils.encryptMD5ToString(urls.get(1)) + ".jpg");
        assertEquals("图片已保存至" + saved, latestToast());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void failedSaveToastsTheError() throws Exception {
        ImagePreviewActivity activity = open(pictures(1, "missing")).get();
        ((PhotoBannerBinding) activity.binding).downloadImage.performClick();
        waitUntil(() -> latestToast() != null);
        // The toast text is passed as the assertion message, so a failure shows the toast that was
        // actually seen.
        assertTrue(latestToast(), latestToast().startsWith("图片保存出错："));
    }

    @Test
    public void likeIconSaysComingSoon() {
        ImagePreviewActivity activity = open(pictures(1, "p")).get();
        ((PhotoBannerBinding) activity.binding).likeImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("敬请期待", latestToast());
    }

    @Test
    public void afterSevenDaysBannerAndFullScreenAdsShowAndReload() {
        // 8 × 24 × 3600 × 1000 ms is eight days, past the seven days named in the test.
        SpUtils.sp.put("instalTime", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        ActivityController<ImagePreviewActivity> controller = open(pictures(20, "p"));
        ImagePreviewActivity activity = controller.get();
        PhotoBannerBinding binding = (PhotoBannerBinding) activity.binding;

        // Banner: rendered into express_layout; its close mark (dislike) removes it.
        assertEquals(1, binding.expressLayout.getChildCount());
        // The bottom padding is 10 dp while the banner shows and becomes 20 dp once the banner is
        // dismissed.
        assertEquals(ConvertUtils.dp2px(10), binding.bottomLayout.getPaddingBottom());
        ViewGroup banner = (ViewGroup) binding.expressLayout.getChildAt(0);
        // Child 1 of the rendered banner is the close mark clicked here.
        banner.getChildAt(1).performClick();
        assertEquals(0, binding.expressLayout.getChildCount());
        assertEquals(ConvertUtils.dp2px(20), binding.bottomLayout.getPaddingBottom());

        // The app draws lots from the clock's parity: a turn to a page with i % 3 == 1 at an odd
        // millisecond reloads the banner; turns go back and forth between pages 1 and 4 until one does.
        TTNativeExpressAd firstBanner = activity.expressAd;
        // At most 40 turns; the loop stops as soon as expressAd is a new object, and assertNotSame
        // fails if no turn triggered a reload.
        for (int i = 0; i < 40 && activity.expressAd == firstBanner; i++) {
            activity.pager.setCurrentItem(i % 2 == 0 ? 1 : 4);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(firstBanner, activity.expressAd);
        // The reloaded banner is placed back into express_layout, which was empty after the
        // dismissal.
        assertEquals(1, binding.expressLayout.getChildCount());

        // Full-screen ad: cached, shown on page 8 or 16 at an odd millisecond, reloaded after the skip.
        assertTrue(activity.interstitialReady);
        // Alternating between pages 8 and 16 makes every call a real page change; the loop ends
        // once any dialog has been shown.
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null; i++) {
            activity.pager.setCurrentItem(i % 2 == 0 ? 8 : 16);
        }
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Showing the ad uses up the cached one, so the field is null while the dialog is up.
        assertEquals(null, activity.fullScreenVideoAd);
        // The skip label is the second child of the first view inside the dialog's content frame.
        TextView skip = (TextView) ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1);
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        // After the skip a new full-screen ad is cached: the ready flag is set and the field is
        // filled again.
        assertTrue(activity.interstitialReady);
        assertTrue(activity.fullScreenVideoAd != null);

        // Runs the rest of the lifecycle so the activity is torn down before the test ends.
        controller.pause().stop().destroy();
    }
}
