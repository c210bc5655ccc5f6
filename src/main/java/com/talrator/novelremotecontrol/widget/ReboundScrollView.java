/*
 * Lets the first child of this scroll view be dragged down past the top edge by half the finger's
 * travel, then animates it back on release and reports the pull distance to a listener. The child
 * is captured after inflation. Its resting bounds are recorded on each layout while it is not
 * displaced. dispatchTouchEvent moves the child by laying it out again relative to those bounds.
 * Events that start or end a pull are consumed; all others go to the normal ScrollView handling.
 */
package com.talrator.novelremotecontrol.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled down past the top; on release the content springs back and
 * the listener is told how far it had been pulled.
 */
public class ReboundScrollView extends ScrollView {

    public interface MyScrollListener {
        /**
         * offset is the child's displacement in pixels from its resting top at release; y is the
         * release event's y coordinate in this view.
         */
        void onMyScrollEvent(int offset, float y);
    }

    private MyScrollListener listener;
    private View contentView;
    /**
     * Resting bounds of the child, used to undo a pull; refreshed only while the child is not
     * displaced.
     */
    private final Rect originalRect = new Rect();
    /**
     * Reference y that the drag offset is measured from; it is reset on every move that does not
     * pull.
     */
    private float startY;
    /**
     * True while the child is laid out away from its resting bounds.
     */
    private boolean moved;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MyScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked; with no child, contentView stays null and every touch
        // goes straight to ScrollView.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipping the update while moved keeps the pulled layout from being recorded as the
        // resting position.
        if (contentView != null && !moved) {
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half of the drag below the top edge moves the content down.
                int offset = (int) ((ev.getY() - startY) * 0.5f);
                // Example: a finger 100 px below startY at scroll 0 gives offset 50, so the child
                // is laid out 50 px lower. Returning true keeps ScrollView from scrolling as well.
                if (getScrollY() == 0 && offset > 0) {
                    contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
                    moved = true;
                    return true;
                }
                // Pushed back above the top edge (or scrolling inside): the content sits where it
                // belongs and the pull starts again from here.
                if (moved) {
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    moved = false;
                }
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    // Distance pulled, e.g. 50 px. The animation starts the child that far down
                    // and moves it back over 300 ms, while the layout is already reset to the
                    // resting bounds.
                    int pulled = contentView.getTop() - originalRect.top;
                    TranslateAnimation animation = new TranslateAnimation(0, 0, pulled, 0);
                    animation.setDuration(300);
                    contentView.startAnimation(animation);
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    moved = false;
                    if (listener != null) {
                        listener.onMyScrollEvent(pulled, ev.getY());
                    }
                    // The up or cancel that ends a pull is consumed, so ScrollView never sees it.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
