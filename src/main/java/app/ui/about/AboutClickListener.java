/*
 * Provides one shared click listener, INSTANCE, created in the static initializer; a click on it
 * takes no action.
 */
package app.ui.about;

import android.view.View;

public final class AboutClickListener implements View.OnClickListener
{
    public static final AboutClickListener INSTANCE;

    @Override
    public final void onClick(final View it) {
    }

    static {
        INSTANCE = new AboutClickListener();
    }
}
