/*
 * Handles a tap on the tag refresh control by starting an endless spin of refreshTagsImage about
 * its centre, then asking the fragment to reload tags. The spin keeps repeating until another
 * animation replaces it or it is cleared on that image.
 */
package app.home.fragment;

import app.binding.SearchPageBinding;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public final class RotateOnClickListener implements View.OnClickListener {
    public final HomeFragment owner;

    public RotateOnClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        HomeFragment fragment = this.owner;
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5/0.5 rotates around the view's own
        // centre, and one full turn takes 500 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setDuration(500L);
        // -1 is Animation.INFINITE, so the rotation never finishes on its own.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        ((SearchPageBinding) fragment.binding).refreshTagsImage.startAnimation(rotateAnimation);
        fragment.loadMzituTags();

    }
}
