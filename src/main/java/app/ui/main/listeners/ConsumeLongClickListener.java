/*
 * Shared long-click handler that returns true, marking every long press as handled so the view's
 * default long-press behavior does not follow.
 */
package app.ui.main.listeners;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    public static final ConsumeLongClickListener INSTANCE = new ConsumeLongClickListener();

    @Override
    public final boolean onLongClick(final View it) {
        return true;
    }
}
