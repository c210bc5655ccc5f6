/*
 * bindClick has an empty body, so calling it has no effect.
 */
package app.market.base.listener;

import android.view.View;

/**
 * description : View工具类
 */
public final class ViewUtils {

    public static void bindClick(OnClickHandler listener, View view) {
        // 空实现
    }

}
