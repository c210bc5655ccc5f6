/*
 * Mirror of the proportional padding update: the top padding is minus (1 − fraction) times the
 * cached header height. As the animator runs from 0 to 1, the header moves from fully hidden back
 * to its resting position.
 */
package app.home.fragment;

import app.binding.SearchPageBinding;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

public final class ReverseHeightPaddingUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final HomeFragment.LayoutHolder owner;

    public ReverseHeightPaddingUpdater(HomeFragment.LayoutHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        HomeFragment fragment = this.owner.getOwner();
        // Measure the header once and reuse that height afterwards
        if (fragment.baseHeight == 0) {
            fragment.baseHeight = ((SearchPageBinding) fragment.binding).relativeSecond.getMeasuredHeight();
        }

        fragment = this.owner.getOwner();
        RelativeLayout layout = ((SearchPageBinding) fragment.binding).relativeSecond;
        float baseHeight = fragment.baseHeight;
        // With a 400 px header, a value of 0.25 gives -(0.75 × 400) = -300 px, and a value of 1.0
        // gives 0.
        layout.setPadding(0, -(int) ((1.0F - (Float) it.getAnimatedValue()) * baseHeight), 0, 0);
    }
}
