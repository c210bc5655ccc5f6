// Stand-in for the Pangle ad SDK's splash ad (not served): a placeholder view with a skip button;
// it reports show once a listener is set, and time over after SHOW_MILLIS unless skipped.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public static final long SHOW_MILLIS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private final Runnable timeOver = () -> {
        if (listener != null) {
            listener.onAdTimeOver();
        }
    };

    TTSplashAd(Context context) {
        view = new FrameLayout(context);
        TextView label = TTAdNative.placeholder(context, "广告", 0xFF546E7A);
        label.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(view, getInteractionType());
            }
        });
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = TTAdNative.placeholder(context, "跳过", 0xFF263238);
        skip.setPadding(32, 16, 32, 16);
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            if (listener != null) {
                listener.onAdSkip();
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /**
     * Unlike the real SDK, which reports onAdShow when the splash view is displayed, setting the
     * listener posts onAdShow and starts the SHOW_MILLIS countdown, whether or not the view is
     * ever attached.
     */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        handler.post(() -> listener.onAdShow(view, getInteractionType()));
        handler.postDelayed(timeOver, SHOW_MILLIS);
    }

    /**
     * Kept only: the placeholder ad downloads nothing.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }
}
