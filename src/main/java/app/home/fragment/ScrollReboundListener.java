/*
 * Responds to the custom scroll view's scroll event by animating from the fragment's extraHeight
 * down to 0 over 300 ms with ease-in-out timing. The animation drives HeightAnimatorUpdater, so
 * relativeSecond shrinks back to its 240 dp base height.
 */
package app.home.fragment;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.talrator.novelremotecontrol.widget.ReboundScrollView;

public final class ScrollReboundListener implements ReboundScrollView.MyScrollListener {
    public final HomeFragment owner;

    public ScrollReboundListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onMyScrollEvent(int offset, float y) {
        // The offset and y arguments are ignored. The start value is read from extraHeight at the
        // moment of the event, and an extraHeight of 0 gives no visible change.
        ValueAnimator reboundAnimator = ValueAnimator.ofInt(this.owner.extraHeight, 0);
        reboundAnimator.setDuration(300L);
        reboundAnimator.addUpdateListener(new HeightAnimatorUpdater(this.owner));
        reboundAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        reboundAnimator.start();
    }
}
