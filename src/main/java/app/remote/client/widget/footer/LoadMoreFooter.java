/*
 * Draws a load-more footer for a SmartRefreshLayout. It shows either a centered no-more-data
 * message or three dots bouncing in a staggered loop. onStartAnimator records a start time and
 * sets animating, and onFinish clears both. dispatchDraw derives each dot's position from the
 * elapsed time and keeps requesting redraws while animating is set. setNoMoreData only flips the
 * flag that dispatchDraw reads, and setPrimaryColors replaces the dot colors and a secondary color
 * held on the paint.
 */
package app.remote.client.widget.footer;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

/**
 * 加载更多 — 自定义页脚（Footer）组件
 * 功能：
 * 1. 显示“加载中动画”（三个小圆点弹跳动画）
 * 2. 显示“没有更多数据了”提示文字
 * 3. 自动适配主题颜色
 */
public final class LoadMoreFooter extends SimpleComponent implements RefreshFooter {

    // ====================== 常量配置 ======================
    /** 圆点弹跳动画 Y轴幅度 */
    private static final float  DOT_BOUNCE_Y_OFFSET = 10F;
    /** 圆点间距 */
    private static final float  DOT_GAP = 2F;
    /** 无更多数据提示文字 */
    private static final String NO_MORE_DATA = "没有更多数据了";

    // ====================== 成员变量 ======================
    public final Paint paint;              // 画笔
    /**
     * Measured once in the constructor at 14sp, and used to center the message horizontally.
     */
    public final float noMoreTextWidth;    // “没有更多数据了”文字宽度
    public final float dotGap;             // 圆点间距

    public int secondaryColor = 0xFFEEEEEE; // 副色（背景色）
    /**
     * Dot i is drawn with primaryColors[i % length]; setPrimaryColors replaces this with a
     * one-element array.
     */
    public int[] primaryColors = new int[]{0xFF30B399, 0xFFFF4600, 0xFF142DCC}; // 主色（圆点颜色）
    public boolean noMoreData;              // 是否没有更多数据
    /**
     * Guard for the secondary-color block of setPrimaryColors, set to true only while that block
     * runs.
     */
    public boolean loading;                 // 副色更新标识
    /**
     * Wall-clock milliseconds at which the current animation began; 0 while stopped.
     */
    public long animationStartTime = 0;     // 动画开始时间
    /**
     * While true, each dispatchDraw schedules another draw, and onStartAnimator does not reset the
     * clock.
     */
    public boolean animating = false;       // 是否动画运行中
    /**
     * Guard for the primary-color block of setPrimaryColors, set to true only around that
     * assignment.
     */
    public boolean updatingColors;          // 主色更新标识
    public final TimeInterpolator interpolator; // 动画插值器

    // ====================== 构造方法 ======================
    public LoadMoreFooter(Context context) {
        super(context, null, 0);
        this.interpolator = new AccelerateDecelerateInterpolator();

        // 页脚最小高度
        setMinimumHeight(SmartUtil.dp2px(60));

        // 初始化画笔
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // 页脚随内容平移
        mSpinnerStyle = SpinnerStyle.Translate;
        // The 2dp gap converted to pixels; it feeds both the dot radius and the dot spacing.
        dotGap = SmartUtil.dp2px(DOT_GAP);

        // 设置字体大小
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                14, getResources().getDisplayMetrics()));

        // 测量文字宽度
        noMoreTextWidth = paint.measureText(NO_MORE_DATA);
    }

    // ====================== 开始刷新：启动动画 ======================
    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int pullLength, int maxDragHeight) {
        // Keeps the original start time so the dots do not jump back when onStartAnimator is called again.
        if (animating) return; // 已经在动画中，不重复启动
        // Requests the first draw; dispatchDraw then keeps the loop going through postInvalidate
        // while animating is set.
        invalidate(); // 刷新绘制
        animating = true;
        animationStartTime = System.currentTimeMillis();
    }

    // ====================== 设置没有更多数据 ======================
    /**
     * 记录是否没有更多数据，始终返回 true
     */
    @Override
    public boolean setNoMoreData(boolean noMore) {
        // No redraw is requested here, so the switch between text and dots appears on the next
        // draw.
        noMoreData = noMore;
        return true;
    }

    // ====================== 加载完成：结束动画 ======================
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Clearing the flag ends the redraw chain after the next dispatchDraw.
        animating = false;
        animationStartTime = 0;
        paint.setColor(secondaryColor); // 恢复背景色
        // Returning 0 asks the layout for no extra delay before it finishes.
        return 0;
    }

    // ====================== 绘制：加载动画 / 文字提示 ======================
    @Override
    public void dispatchDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        // The flag is read once at the start, so the decision to redraw matches the state this
        // frame began with.
        boolean animating = this.animating;

        if (noMoreData) {
            // ========== 没有更多数据：绘制文字提示 ==========
            paint.setColor(0xFF898989);
            // Baseline at half the height plus half the text size, which roughly centers the
            // glyphs vertically.
            final float y = (height + paint.getTextSize()) / 2; // 垂直居中
            canvas.drawText(NO_MORE_DATA, (width - noMoreTextWidth) / 2, y, paint); // 水平居中
        } else {
            // ========== 正在加载：绘制三个弹跳圆点动画 ==========
            float radius = (Math.min(width, height) - dotGap * 2) / 7;
            // Example: a 1080x180 px footer with a 6 px gap gives radius (180 - 12) / 7 = 24 and
            // spacing 54.
            float circleSpacing = radius * 2 + dotGap;
            // Starts one spacing left of center, so the middle dot (i = 1) lands exactly at width
            // / 2; with the numbers above, the dots sit at x = 486, 540 and 594.
            float x = width / 2f - (dotGap + radius * 2);
            float y = height / 2f;
            float startDelay = 120, maxOffset = DOT_BOUNCE_Y_OFFSET, duration = 750;
            long time = System.currentTimeMillis();

            for (int i = 0; i < 3; i++) {
                // Dot i starts (i + 1) * 120 ms after animationStartTime, which staggers the three
                // bounces; before that point its phase stays 0.
                long now = time - animationStartTime - (i + 1) * (long) startDelay;
                // Elapsed time modulo 750 ms gives a repeating phase; for example, dot 0 at 1000
                // ms has now = 880, and 880 % 750 = 130, so the fraction is about 0.173 before
                // interpolation.
                float fraction = now > 0 ? ((now % (long) duration) / duration) : 0;
                fraction = interpolator.getInterpolation(fraction);
                canvas.save();
                float dotX = x + i * circleSpacing;

                // 上下弹跳动画逻辑
                float percent = 2 * 0.7f * fraction;
                // In the first half, percent = 1 - 1.4 * fraction, so the dot moves from 10 px
                // above center up to 3 px above it. The offset is in raw pixels, not dp.
                if (fraction < 0.5) {
                    percent = 1 - percent;
                    canvas.translate(dotX, y - maxOffset * percent);
                } else {
                    // In the second half, percent = 1.4 * fraction - 0.4, so the dot sits from 3
                    // px below center out to 10 px below it as fraction reaches 1.
                    percent = percent - 0.4f;
                    canvas.translate(dotX, y + maxOffset * percent);
                }
                // 绘制圆点（循环主色）
                paint.setColor(primaryColors[i % primaryColors.length]);
                // Drawn around the translated origin at a third of the computed radius, which is 8
                // px in the example above.
                canvas.drawCircle(0, 0, radius / 3, paint);
                // Undoes this dot's translate so the next dot is positioned from the untranslated
                // canvas.
                canvas.restore();
            }
        }
        // 动画中，持续刷新
        if (animating) postInvalidate();
    }

    // ====================== 颜色更新 ======================
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // 设置主色（圆点颜色）
        if (!updatingColors && colors.length > 1) {
            // Only the first color is kept, so afterwards all three dots share it; a one-color
            // call skips this block because it needs at least two colors.
            final int primaryColor = colors[0];
            primaryColors = new int[]{primaryColor};
            updatingColors = true;
            if (animating) paint.setColor(primaryColor);
            updatingColors = false;
        }

        // 设置副色（背景半透明）
        if (!loading) {
            if (colors.length > 1) {
                // With two or more colors, the second one is used directly as the secondary color.
                secondaryColor = colors[1];
                loading = true;
                if (!animating) paint.setColor(secondaryColor);
            } else if (colors.length > 0) {
                // 自动给主色添加半透明
                int alpha = 0x99ffffff;
                // Composites white at alpha 0x99 (60%) over the given color; for example, opaque
                // black becomes 0xFF999999.
                secondaryColor = ColorUtils.compositeColors(alpha, colors[0]);
                loading = true;
                if (!animating) paint.setColor(secondaryColor);
            }
            // The guard is cleared whichever branch ran, so it only blocks re-entry during this
            // call.
            loading = false;
        }
    }
}
