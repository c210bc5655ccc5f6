/*
 * Provides one shared click listener, INSTANCE, that answers every click with a short toast
 * telling the user the feature is coming soon.
 */
package app.ui.preview;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

public final class ComingSoonClickListener implements View.OnClickListener
{
    public static final ComingSoonClickListener INSTANCE;

    @Override
    public final void onClick(final View view) {
        ToastUtils.showShort("敬请期待");
    }

    static {
        INSTANCE = new ComingSoonClickListener();
    }
}
