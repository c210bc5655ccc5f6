/*
 * Shows a list of picture strings in a swipeable pager and, for installs older than seven days,
 * fills a bottom slot with a banner and sometimes shows a full-screen ad. start packs the list
 * into the launching Intent. createBinding inflates and checks the layout, initListeners copies
 * the pager and indicator views out of the binding, and initViews then reads the extras, fills
 * ImagePreviewAdapter and starts ad loading for whichever AdConfig.platform is set. Page selection
 * drives two listeners: the activity itself updates the "n/total" counter, and an anonymous one
 * reloads banners and shows the interstitial. interstitialReady is shared by the interstitial
 * paths of both ad platforms.
 */
package com.talrator.novelremotecontrol.ui.activity;

import app.common.adapter.ClickableAdapter;
import app.common.adapter.WrapperAdapter;
import app.market.jump.MarketJumpUtils;
import app.ads.AdConfig;
import app.binding.PhotoBannerBinding;
import app.remote.client.util.SpUtils;
import app.ui.preview.adapter.ImagePreviewAdapter;
import app.ui.preview.ComingSoonClickListener;
import app.ui.preview.FullScreenAdListener;
import app.ui.preview.ImageCountClickListener;
import app.ui.preview.SaveImageClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.base.BaseActivity;
import com.talrator.novelremotecontrol.lunzige.widget.PhotoViewPager;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAdListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public final class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ClickableAdapter.OnItemClickListener {

    /**
     * Launches the preview at index 0. It returns without starting anything when the list is null
     * or empty, and passes the referer only when it is non-empty.
     */
    public static void start(Context context, List<String> pictures, String referer) {
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Lists above 2500 entries are cut down to their first picture, so 3000 pictures open a
        // single-page preview; a list of exactly 2500 passes unchanged.
        if (pictures.size() > 2500) {
            pictures = Collections.singletonList(pictures.get(0));
        }
        if (!TextUtils.isEmpty(referer)) {
            intent.putExtra("referer", referer);
        }
        // putExtra needs an ArrayList, so other List types are copied into one; an ArrayList
        // argument is passed as is.
        if (pictures instanceof ArrayList) {
            intent.putExtra("picture", (ArrayList) pictures);
        } else {
            intent.putExtra("picture", new ArrayList<>(pictures));
        }
        // initViews reads this index back, but only applies it when the list has more than one
        // picture.
        intent.putExtra("index", 0);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * pager, circleIndicator and indicatorText stay null until initListeners copies them from the
     * binding.
     */
    public ViewPager pager;
    public CircleIndicator circleIndicator;
    public TextView indicatorText;
    public ImagePreviewAdapter adapter;
    public static final int emptyIndex = 0;
    /**
     * adNative is created only on the PANGLE path of initViews. loadBannerAd and loadFullScreenAd
     * dereference it, so they must run after that assignment.
     */
    public TTAdNative adNative;
    public AdSlot adSlot;
    /**
     * onFullScreenVideoCached sets this true on the PANGLE path and onVideoCached sets it on the
     * TENCENT path; each new interstitial load resets it to false.
     */
    public boolean interstitialReady;
    /**
     * Holds the loaded full-screen ad until it is shown. The page listener nulls it after showing,
     * so the same instance is not shown twice.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * The current PANGLE banner. Each successful banner load destroys and replaces it, and
     * onDestroy destroys it again.
     */
    public TTNativeExpressAd expressAd;
    public UnifiedBannerView bannerView;
    public ExpressInterstitialAD interstitialAd;

    /**
     * Inflates activity_image_preview and looks up the seven required views in turn, building
     * PhotoBannerBinding only when all are found; the root is cast to LinearLayout. If a lookup
     * fails, id still holds that view's id. For example, a missing express_layout throws a
     * NullPointerException naming express_layout, not any view checked after it.
     */
    @Override
    public ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_image_preview, null, false);
        // 记录当前查找的控件 id，缺失时用于报错
        int id = R.id.ci_image_preview_indicator;
        CircleIndicator indicator = view.findViewById(R.id.ci_image_preview_indicator);
        if (indicator != null) {
            id = R.id.express_layout;
            FrameLayout expressLayout = view.findViewById(R.id.express_layout);
            if (expressLayout != null) {
                id = R.id.fl_bottom;
                FrameLayout bottomLayout = view.findViewById(R.id.fl_bottom);
                if (bottomLayout != null) {
                    id = R.id.iv_download;
                    ImageView downloadImage = view.findViewById(R.id.iv_download);
                    if (downloadImage != null) {
                        id = R.id.iv_likeorunlike;
                        ImageView likeImage = view.findViewById(R.id.iv_likeorunlike);
                        if (likeImage != null) {
                            id = R.id.tv_image_preview_indicator;
                            AppCompatTextView indicatorTextView = view.findViewById(R.id.tv_image_preview_indicator);
                            if (indicatorTextView != null) {
                                id = R.id.vp_image_preview_pager;
                                PhotoViewPager photoPager = view.findViewById(R.id.vp_image_preview_pager);
                                if (photoPager != null) {
                                    return new PhotoBannerBinding((LinearLayout) view, indicator, expressLayout, bottomLayout,
                                            downloadImage, likeImage, indicatorTextView, photoPager);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Finishes the activity when the extras or the picture list are missing or empty. It uses
     * pager, circleIndicator and indicatorText, which initListeners sets, so initListeners must
     * have run before this method.
     */
    @Override
    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        ArrayList<String> pictures = bundle.getStringArrayList("picture");
        if (pictures == null || pictures.isEmpty()) {
            finish();
            return;
        }

        // referer is overwritten only when the extra is non-empty; otherwise the adapter keeps its
        // own value.
        adapter = new ImagePreviewAdapter(this);
        String referer = bundle.getString("referer");
        if (!TextUtils.isEmpty(referer)) {
            adapter.referer = referer;
        }
        adapter.items = pictures;
        adapter.notifyDataSetChanged();
        // 适配器只能被包装一次
        if (adapter.recyclerView != null) {
            throw new IllegalStateException("are you ok?");
        }
        adapter.itemClickListener = this;
        // The activity is registered for item clicks, and the adapter is then handed to the pager
        // through WrapperAdapter.
        pager.setAdapter(new WrapperAdapter(adapter));

        // A single picture gets no indicator and no jump. Two to nine pictures use the dot
        // indicator. Ten or more show the "n/total" text instead and register this activity as a
        // page listener to keep that text current.
        if (pictures.size() != 1) {
            if (pictures.size() < 10) {
                circleIndicator.setVisibility(View.VISIBLE);
                circleIndicator.setViewPager(pager);
            } else {
                indicatorText.setVisibility(View.VISIBLE);
                pager.addOnPageChangeListener(this);
            }
            // start always passes 0 here. An out-of-range index is ignored, which leaves the pager
            // on its first page.
            int index = bundle.getInt("index");
            if (index < pictures.size()) {
                pager.setCurrentItem(index);
                // Calling onPageSelected directly fills the counter for the starting page, e.g.
                // "1/12" for index 0 of 12 pictures. It sets the text in the dot-indicator case
                // too, where the text is not made visible.
                onPageSelected(index);
            }
        }

        // 安装超过 7 天才展示广告
        if (System.currentTimeMillis() - SpUtils.getLong("instalTime") > 604800000L) {
            // 604800000 ms is 7 × 24 × 3600 × 1000, compared against the install time stored in
            // SpUtils. The PANGLE path needs adNative before both loads; the TENCENT path builds
            // its own ad objects.
            if (AdConfig.platform == AdConfig.AdPlatform.PANGLE) {
                adNative = MarketJumpUtils.getAdManager().createAdNative(activity);
                loadBannerAd();
                loadFullScreenAd();
            } else if (AdConfig.platform == AdConfig.AdPlatform.TENCENT) {
                loadUnifiedBanner();
                loadInterstitialAd();
            }
        }

    }

    /**
     * Copies the views out of the binding into fields, then attaches the page listener that drives
     * the ads and the three bottom-bar click handlers.
     */
    @Override
    public void initListeners() {
        pager = ((PhotoBannerBinding) binding).pager;
        circleIndicator = ((PhotoBannerBinding) binding).indicator;
        indicatorText = ((PhotoBannerBinding) binding).textView;

        // This listener is separate from the activity's own onPageSelected, which only updates the
        // counter; with ten or more pictures both run on each selection.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (System.currentTimeMillis() - SpUtils.getLong("instalTime") > 604800000L) {
                    // The left side is 0 or 1 and the right side is 0, 1 or 2. A page with position % 3
                    // == 2 never reloads the banner, and other pages reload it on about half of
                    // the selections, depending on the clock's parity.
                    if ((System.currentTimeMillis() % 2) == (position % 3)) {
                        if (AdConfig.platform == AdConfig.AdPlatform.PANGLE) {
                            loadBannerAd();
                        } else if (AdConfig.platform == AdConfig.AdPlatform.TENCENT) {
                            loadUnifiedBanner();
                        }
                    }

                    // An interstitial is tried only on pages 8, 16, 24 and so on (position above 5
                    // and a multiple of 8), and then only when the clock reading is odd, so on
                    // roughly half of those selections.
                    if (position > 5 && position % 8 == 0 && System.currentTimeMillis() % 2 == 1) {
                        LogUtils.i("图片预览页面 插屏");
                        if (AdConfig.platform == AdConfig.AdPlatform.PANGLE) {
                            // Needs both the load callback, which stores fullScreenVideoAd, and
                            // the cache callback, which sets interstitialReady; otherwise the
                            // selection only logs.
                            if (interstitialReady && fullScreenVideoAd != null) {
                                fullScreenVideoAd.showFullScreenVideoAd(ImagePreviewActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                                // With the field nulled, the next show needs a fresh
                                // onFullScreenVideoAdLoad; interstitialReady is left true.
                                fullScreenVideoAd = null;
                            } else {
                                LogUtils.i("等待插屏选择成功");
                            }
                        } else if (AdConfig.platform == AdConfig.AdPlatform.TENCENT) {
                            // loadInterstitialAd resets interstitialReady and runs again from
                            // onClose. After one ad closes, the next show therefore waits for
                            // onVideoCached of the new load.
                            if (interstitialAd != null && interstitialReady) {
                                VideoAdValidity validity = interstitialAd.checkValidity();
                                switch (validity) {
                                    case OVERDUE:
                                    case SHOWED:
                                        LogUtils.i("腾讯广告 ImagePreviewActivity 插屏 VideoAdValidity OVERDUE onClick: " + validity.getMessage());
                                        // An expired or already shown ad is skipped by returning
                                        // from the listener; no reload starts here.
                                        return;
                                    case NONE_CACHE:
                                        if (interstitialAd.isVideoAd()) {
                                            LogUtils.e("腾讯广告 ImagePreviewActivity 插屏 广告素材未缓存成功");
                                        }
                                        // 素材未缓存时仍继续展示
                                    case VALID:
                                        LogUtils.i("腾讯广告 ImagePreviewActivity 插屏 VideoAdValidity VALID onClick: " + validity.getMessage());

                                        interstitialAd.showFullScreenAD(ImagePreviewActivity.this);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                LogUtils.e("腾讯广告 ImagePreviewActivity 插屏 等待拉取成功");
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The counter text, download icon and like icon each get their own listener;
        // SaveImageClickListener receives this activity.
        indicatorText.setOnClickListener(ImageCountClickListener.INSTANCE);
        ((PhotoBannerBinding) binding).downloadImage.setOnClickListener(new SaveImageClickListener(this));
        ((PhotoBannerBinding) binding).likeImage.setOnClickListener(ComingSoonClickListener.INSTANCE);
    }

    /**
     * Writes the counter with a 1-based position, e.g. position 4 of 12 pictures reads "5/12".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onPageSelected(int position) {
        indicatorText.setText(position + 1 + "/" + adapter.getItemCount());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    /**
     * Requests one PANGLE full-screen video. adSlot is shared with loadBannerAd, so the field
     * holds the slot of whichever loader ran last. The ad can be shown only after both
     * onFullScreenVideoAdLoad and onFullScreenVideoCached have fired.
     */
    public final void loadFullScreenAd() {
        adSlot = new AdSlot.Builder()
                .setCodeId("PANGLE_FULLSCREEN_CODE_ID")  //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(400, 45)
                .setOrientation(TTAdConstant.VERTICAL)  //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        // Clearing the flag first makes the page listener wait until this request's video is
        // cached.
        interstitialReady = false;
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.e("插屏加载失败", code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (ad == null) {
                    LogUtils.e("插屏ad is null");
                    return;
                }
                LogUtils.i("插屏加载成功");
                fullScreenVideoAd = ad;
                // FullScreenAdListener receives this activity and handles the ad's interaction
                // callbacks.
                ad.setFullScreenVideoAdInteractionListener(new FullScreenAdListener(ImagePreviewActivity.this));
            }

            @Override
            public void onFullScreenVideoCached() {
                interstitialReady = true;
            }
        });

    }

    /**
     * Requests one 400 by 45 dp express banner. Each success destroys the previous expressAd
     * before keeping the new one, and the view is attached only once rendering succeeds.
     */
    public final void loadBannerAd() {
        //创建广告请求参数AdSlot
        adSlot = new AdSlot.Builder()
                .setCodeId("PANGLE_BANNER_CODE_ID") //广告id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(400, 45) //期望模板广告view的size,单位dp
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        //请求广告，对请求回调的广告作渲染处理 模板广告
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.e("ImagePreviewActivity Banner load error", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result goes through onError with code -1, so it is logged like a load
                // failure.
                if (ads == null || ads.size() == 0) {
                    onError(-1, "ad is null");
                    return;
                }
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.e("ImagePreviewActivity Banner render fail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        ((PhotoBannerBinding) binding).expressLayout.removeAllViews();
                        // The rendered view is widened to the full screen width and then replaces
                        // whatever expressLayout held. The bottom bar's padding drops to 10 dp
                        // while a banner shows.
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = ScreenUtils.getScreenWidth();
                        view.setLayoutParams(params);
                        ((PhotoBannerBinding) binding).expressLayout.addView(view);
                        ((PhotoBannerBinding) binding).bottomLayout.setPadding(0, 0, 0, ConvertUtils.dp2px(10));
                    }
                });
                // When the user dismisses the banner through the dislike dialog, the slot is
                // emptied and the bottom padding returns to 20 dp.
                expressAd.setDislikeCallback((Activity) activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        ((PhotoBannerBinding) binding).expressLayout.removeAllViews();
                        ((PhotoBannerBinding) binding).bottomLayout.setPadding(0, 0, 0, ConvertUtils.dp2px(20));
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
                //调用render开始渲染广告
                expressAd.render();
            }
        });
    }

    /**
     * Loads a Tencent banner into expressLayout and replaces any earlier banner view.
     */
    public final void loadUnifiedBanner() {
        // 重新创建UnifiedBannerView时需要释放前一个实例的资源
        if (bannerView != null) {
            bannerView.destroy();
        }
        // The new view is added to expressLayout only in onADReceive. A failed load, reported
        // through onNoAD, only logs and leaves expressLayout untouched.
        bannerView = new UnifiedBannerView(this, "GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                LogUtils.e("腾讯广告 ImagePreviewActivity Banner onNoAD");
            }

            // Sizes the banner to the full screen width and a height of width / 6.4, e.g. 1080 px
            // wide gives Math.round(168.75) = 169 px tall.
            @Override
            public void onADReceive() {
                ((PhotoBannerBinding) binding).expressLayout.removeAllViews();
                ((PhotoBannerBinding) binding).expressLayout.addView(bannerView, new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(),
                        Math.round(ScreenUtils.getScreenWidth() / 6.4f)));
                ((PhotoBannerBinding) binding).bottomLayout.setPadding(0, 0, 0, ConvertUtils.dp2px(10));
            }
            @Override
            public void onADExposure() {
                LogUtils.i("腾讯广告 ImagePreviewActivity Banner onADExposure");
            }

            // Closing empties the slot and restores the 20 dp bottom padding, as the dislike path
            // of loadBannerAd does.
            @Override
            public void onADClosed() {
                LogUtils.i("腾讯广告 ImagePreviewActivity Banner onADClosed");
                ((PhotoBannerBinding) binding).expressLayout.removeAllViews();
                ((PhotoBannerBinding) binding).bottomLayout.setPadding(0, 0, 0, ConvertUtils.dp2px(20));
            }

            @Override
            public void onADClicked() {
                LogUtils.i("腾讯广告 ImagePreviewActivity Banner onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                LogUtils.i("腾讯广告 ImagePreviewActivity Banner onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                LogUtils.i("腾讯广告 ImagePreviewActivity Banner onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                LogUtils.i("腾讯广告 ImagePreviewActivity Banner onADCloseOverlay");
            }
        });
        bannerView.loadAD();
    }

    /**
     * Each call creates a new TENCENT full-screen interstitial, replaces the interstitialAd field
     * with it and starts loading it.
     */
    public final void loadInterstitialAd() {
        interstitialReady = false;
        interstitialAd = new ExpressInterstitialAD(this, "GDT_INTERSTITIAL_POS_ID", new ExpressInterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.i("腾讯广告 ImagePreviewActivity 插屏 onAdLoaded");
            }

            @Override
            public void onShow() {
                LogUtils.i("腾讯广告 ImagePreviewActivity 插屏 onShow");
            }

            @Override
            public void onExpose() {
                LogUtils.i("腾讯广告 ImagePreviewActivity 插屏 onExpose");
            }

            @Override
            public void onClick() {
                LogUtils.i("腾讯广告 ImagePreviewActivity 插屏 onClick");
            }

            @Override
            public void onClose() {
                LogUtils.i("腾讯广告 ImagePreviewActivity 插屏 onClose");
                // Reloading on close keeps an interstitial prepared for the next qualifying page,
                // and interstitialReady stays false until the new video is cached.
                loadInterstitialAd();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.i("腾讯广告 ImagePreviewActivity 插屏 onVideoComplete");
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.e("腾讯广告 ImagePreviewActivity 插屏 onError", adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onVideoCached() {
                LogUtils.i("腾讯广告 ImagePreviewActivity 插屏 onVideoCached");
                // Only this callback marks the ad ready, not onAdLoaded, so the page listener
                // waits until the video is cached.
                interstitialReady = true;
            }
        });
        // The video auto-plays muted, plays with sound on the detail page, and always auto-plays.
        interstitialAd.setVideoOption(new VideoOption2.Builder()
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0).build());
        interstitialAd.loadFullScreenAD();
    }

    /**
     * Removes this activity as a page listener and destroys the PANGLE banner and the TENCENT
     * banner view if either is still held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pager.removeOnPageChangeListener(this);
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

}
