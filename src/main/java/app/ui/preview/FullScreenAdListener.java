/*
 * Reacts to full-screen video ad events for the image preview screen. Showing the ad, clicking its
 * bar and finishing the video are only logged. Closing or skipping the ad clears the activity's
 * interstitialReady flag and then asks the activity to load another ad, so a new one is requested
 * after each ad is dismissed.
 */
package app.ui.preview;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talrator.novelremotecontrol.ui.activity.ImagePreviewActivity;

public class FullScreenAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final ImagePreviewActivity activity;

    public FullScreenAdListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow() {
        LogUtils.i("插屏广告展示");
    }

    @Override
    public void onAdVideoBarClick() {
        LogUtils.i("插屏广告的下载bar点击");
    }

    @Override
    public void onAdClose() {
        LogUtils.i("插屏广告关闭");
        // The flag is cleared before the reload call, and onSkippedVideo repeats these same two
        // steps.
        activity.interstitialReady = false;
        activity.loadFullScreenAd();
    }

    @Override
    public void onVideoComplete() {
        LogUtils.i("插屏广告播放完成");
    }

    @Override
    public void onSkippedVideo() {
        LogUtils.i("插屏广告跳过");
        activity.interstitialReady = false;
        activity.loadFullScreenAd();
    }
}
