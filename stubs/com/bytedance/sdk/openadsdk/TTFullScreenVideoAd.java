// Stand-in for the Pangle ad SDK's full-screen video ad (not served): shows a full-screen
// placeholder dialog; its button skips (before the "video" completes after VIDEO_MILLIS) or closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public static final long VIDEO_MILLIS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;
    private boolean completed;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The real SDK plays the video in its own screen. Here a full-screen Dialog on a fixed
     * VIDEO_MILLIS timer stands in for it, and scene and sceneName are ignored.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout content = new FrameLayout(activity);
        TextView video = TTAdNative.placeholder(activity, "广告", 0xFF37474F);
        video.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
        content.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView button = TTAdNative.placeholder(activity, "跳过", 0xFF263238);
        button.setPadding(32, 16, 32, 16);
        button.setOnClickListener(v -> dialog.cancel());
        content.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        dialog.setOnCancelListener(d -> {
            handler.removeCallbacksAndMessages(null);
            if (listener == null) {
                return;
            }
            if (completed) {
                listener.onAdClose();
            } else {
                listener.onSkippedVideo();
            }
        });
        handler.postDelayed(() -> {
            completed = true;
            button.setText("关闭");
            if (listener != null) {
                listener.onVideoComplete();
            }
        }, VIDEO_MILLIS);
        dialog.show();
    }
}
