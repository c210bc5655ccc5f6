/*
 * Per-frame listener that hides relativeSecond in proportion to the animator's Float value. The
 * top padding becomes minus the value times the header height, which is measured on first use and
 * stored in the fragment's shared baseHeight.
 */
package app.home.fragment;

import app.binding.SearchPageBinding;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

public final class ScrollPaddingUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final HomeFragment.LayoutHolder owner;

    public ScrollPaddingUpdater(HomeFragment.LayoutHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        HomeFragment fragment = this.owner.getOwner();
        // Measure the header once and reuse that height afterwards
        if (fragment.baseHeight == 0) {
            // A header that still measures 0 leaves baseHeight at 0, so measuring is retried on
            // later frames.
            fragment.baseHeight = ((SearchPageBinding) fragment.binding).relativeSecond.getMeasuredHeight();
        }

        fragment = this.owner.getOwner();
        RelativeLayout layout = ((SearchPageBinding) fragment.binding).relativeSecond;
        float baseHeight = fragment.baseHeight;
        // A value of 1.0 shifts the content up by the full height, for example -400 px for a 400
        // px header; 0 leaves it in place.
        layout.setPadding(0, -(int) ((Float) it.getAnimatedValue() * baseHeight), 0, 0);
    }
}
