/*
 * Per-frame listener that sets relativeSecond's layout height to the animator's current integer
 * value plus 240 dp in pixels, then reapplies the params so the view lays itself out again.
 */
package app.home.fragment;

import app.binding.SearchPageBinding;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;

public final class HeightAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final HomeFragment owner;

    public HeightAnimatorUpdater(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.LayoutParams params = ((SearchPageBinding)this.owner.binding).relativeSecond.getLayoutParams();
        int minHeight = ConvertUtils.dp2px(240.0F);
        // The animator must produce Integer values. For example, a value of 50 where 240 dp is 720
        // px gives 770 px, and an animation ending at 0 leaves exactly 240 dp.
        params.height = (Integer) animator.getAnimatedValue() + minHeight;
        ((SearchPageBinding)this.owner.binding).relativeSecond.setLayoutParams(params);
    }
}
