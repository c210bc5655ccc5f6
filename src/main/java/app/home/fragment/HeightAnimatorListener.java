/*
 * Animator update listener that collapses the search page's relativeFirst view by rewriting its
 * layout height on every frame.
 */
package app.home.fragment;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.binding.SearchPageBinding;

public class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final ViewGroup.LayoutParams params;
    public final int startHeight;
    public final HomeFragment controller;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Height is startHeight × (1 − value), so with startHeight 400 a value of 0.25 gives 300
        // and 1.0 gives 0. The animated value must be a Float for the cast to succeed.
        this.params.height = (int) ((float) this.startHeight * (1.0F - (Float) animation.getAnimatedValue()));
        ((SearchPageBinding) this.controller.binding).relativeFirst.setLayoutParams(this.params);
    }

    public HeightAnimatorListener(HomeFragment fragment, ViewGroup.LayoutParams params, int startHeight) {
        this.controller = fragment;
        this.params = params;
        this.startHeight = startHeight;
    }
}
