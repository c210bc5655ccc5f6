/*
 * Overlay frame that shows a loading animation or a static icon, with a hint text, above its
 * content, and hides it again. The overlay views are built lazily on the first show(); until then
 * setIcon, setAnimResource and setHint do nothing. setOnClickListener stores the listener so that
 * initLayout can attach it once the overlay exists.
 */
package com.talrator.novelremotecontrol.lunzige.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 状态布局：在内容之上显示加载动画、错误/空数据图标和提示，点击提示区域触发重试
 */
public final class StatusLayout extends FrameLayout {

    private LinearLayout mainLayout;
    private LottieAnimationView lottieView;
    private TextView hintView;
    private OnClickListener listener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        if (mainLayout == null) {
            initLayout();
        }
        // Only visibility changes here; icon, animation and hint stay as last set.
        if (!isShow()) {
            mainLayout.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (isShow()) {
            // Stops the looping animation so it does not keep running while the overlay is hidden.
            lottieView.cancelAnimation();
            mainLayout.setVisibility(GONE);
        }
    }

    public boolean isShow() {
        return mainLayout != null && mainLayout.getVisibility() == VISIBLE;
    }

    public void setIcon(Drawable drawable) {
        if (lottieView == null) {
            return;
        }
        lottieView.cancelAnimation();
        lottieView.setImageDrawable(drawable);
    }

    public void setAnimResource(@RawRes int id) {
        if (lottieView == null) {
            return;
        }
        lottieView.setAnimation(id);
        // -1 makes Lottie repeat without end until cancelAnimation in setIcon or hide.
        lottieView.setRepeatCount(-1);
        lottieView.playAnimation();
    }

    public void setHint(CharSequence text) {
        if (hintView == null) {
            return;
        }
        hintView.setText(text);
        // An empty or null text hides the hint view so it takes no space below the icon.
        hintView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 点击监听作用在状态区域上（重试）
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Kept for initLayout; clicks land on the overlay, not on this frame itself.
        listener = l;
        if (mainLayout != null) {
            mainLayout.setOnClickListener(l);
        }
    }

    private void initLayout() {
        Context context = getContext();
        mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setBackgroundColor(Color.WHITE);
        // Converts 160dp to pixels: with density 2.0 the animation square is 320 by 320 px.
        int size = (int) (getResources().getDisplayMetrics().density * 160);
        lottieView = new LottieAnimationView(context);
        mainLayout.addView(lottieView, new LinearLayout.LayoutParams(size, size));
        hintView = new TextView(context);
        hintView.setTextColor(Color.DKGRAY);
        hintView.setGravity(Gravity.CENTER);
        mainLayout.addView(hintView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mainLayout.setOnClickListener(listener);
        // 状态区域盖在内容之上
        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
