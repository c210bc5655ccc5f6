/*
 * Static helpers that drive a page's StatusLayout. Each method reaches the layout by casting the
 * StatusPage to ImageListFragment, so every page passed in must be that fragment type. hideStatus,
 * showStatus and showLoading work on the layout directly. showError checks connectivity and then
 * calls back into the page's own showError with either the network-error or the request-failure
 * icon and message.
 */
package app.remote.client.widget.status;

import app.image.list.ImageListFragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.lunzige.widget.StatusLayout;

/**
 * 全局页面状态工具类
 * 作用：统一管理加载中、错误提示、网络异常等页面展示效果
 * 特点：纯静态工具方法
 */
public final class StatusHelper {

    /**
     * 隐藏页面当前状态布局
     *
     * @param page 实现 StatusPage 接口的页面
     */
    public static void hideStatus(StatusPage page) {
        StatusLayout layout = ((ImageListFragment) page).getStatusLayout();
        // A null layout, or one already hidden, is left untouched.
        if (layout != null && layout.isShow()) {
            layout.hide();
        }
    }

    /**
     * 显示请求错误状态
     * 自动判断网络是否连接：
     * - 未联网 → 显示【网络错误】
     * - 其他情况 → 显示【请求失败】
     *
     * @param page     页面对象
     * @param listener 点击重试事件监听
     */
    public static void showError(StatusPage page, View.OnClickListener listener) {
        StatusLayout statusLayout = ((ImageListFragment) page).getStatusLayout();
        Context context = statusLayout.getContext();

        // 获取网络连接管理器，判断网络状态
        ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        // If the ConnectivityManager cannot be obtained, the check is skipped and the
        // request-failure style is shown.
        if (manager != null) {
            // A null result means there is no active network, which is treated the same as a
            // disconnected one.
            NetworkInfo info = manager.getActiveNetworkInfo();
            // 判断是否断网
            if (info == null || !info.isConnected()) {
                // 网络未连接 → 网络错误样式
                page.showError(R.drawable.status_nerwork_ic, R.string.status_layout_error_network, listener);
                // The return keeps the request-failure call below from replacing the network-error
                // state.
                return;
            }
        }
        // 请求失败样式
        page.showError(R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
    }

    /**
     * 显示自定义状态（图标+文字+点击）
     *
     * @param page        页面对象
     * @param iconRes     提示图标资源ID
     * @param tipsRes     提示文字资源ID
     * @param clickListen 点击监听
     */
    public static void showStatus(StatusPage page, int iconRes, int tipsRes, View.OnClickListener clickListen) {
        StatusLayout layout = ((ImageListFragment) page).getStatusLayout();
        Context context = layout.getContext();

        // 加载图标和提示文字
        Drawable drawable = ContextCompat.getDrawable(context, iconRes);
        // A tipsRes that is not a string resource fails here, before the layout is shown.
        String tips = context.getString(tipsRes);

        // 重置布局状态
        StatusLayout status = ((ImageListFragment) page).getStatusLayout();
        status.show();
        status.setIcon(drawable);
        status.setHint(tips);
        // A null listener removes click handling, as showLoading does.
        status.setOnClickListener(clickListen);
    }

    /**
     * 显示加载动画状态
     * 页面数据加载时显示加载动画、提示文字为空、清除点击监听
     *
     * @param page 页面对象
     */
    public static void showLoading(StatusPage page) {
        StatusLayout layout = ((ImageListFragment) page).getStatusLayout();
        layout.show();
        layout.setAnimResource(R.raw.loading); // 加载动画
        // The hint is set to an empty string rather than null, which clears any earlier error
        // text.
        layout.setHint(""); // 无提示文字
        // Removes any retry listener from an earlier error state, so taps during loading do
        // nothing.
        layout.setOnClickListener(null);
    }

}
