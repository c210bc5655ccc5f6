/*
 * Provides one shared click listener, INSTANCE, created in the static initializer; a click on it
 * takes no action.
 */
package app.ui.preview;

import android.view.View;

public final class ImageCountClickListener implements View.OnClickListener
{
    public static final ImageCountClickListener INSTANCE;

    @Override
    public final void onClick(final View view) {
    }

    static {
        INSTANCE = new ImageCountClickListener();
    }
}
