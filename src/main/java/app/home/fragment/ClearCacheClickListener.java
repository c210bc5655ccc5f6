/*
 * Click handler that moves cache clearing off the main thread by handing a ClearCacheTask to a
 * background executor.
 */
package app.home.fragment;

import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;

public final class ClearCacheClickListener implements View.OnClickListener {
    public final MeFragment settings;

    public ClearCacheClickListener(final MeFragment settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        // executeBySingle runs tasks on a single background thread, so repeated taps are processed
        // one after another.
        ThreadUtils.executeBySingle(new ClearCacheTask(this.settings));
    }
}
