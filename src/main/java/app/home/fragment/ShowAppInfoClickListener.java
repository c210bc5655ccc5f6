/*
 * Shared click handler that shows a short toast of the app name, version name and version code,
 * joined as name.v.version_code, followed by a fixed build-time line.
 */
package app.home.fragment;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

public final class ShowAppInfoClickListener implements View.OnClickListener {
    public static final ShowAppInfoClickListener INSTANCE = new ShowAppInfoClickListener();

    @Override
    public final void onClick(final View it) {
        ToastUtils.showShort(
                AppUtils.getAppName() + ".v." + AppUtils.getAppVersionName() + '_' + AppUtils.getAppVersionCode()
                        +
                        "\nBuild Time: 2021-04-20 03:42:45"
        );
    }
}
