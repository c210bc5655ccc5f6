package app.remote.client.widget.status;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * 状态页面通用接口
 * 用于统一管理基础状态页UI行为：
 * 1. 加载状态展示
 * 2. 错误异常状态展示
 * 3. 重试交互监听绑定
 * 4. 状态页面隐藏
 */
public interface StatusPage {

    /**
     * 设置状态重试按钮监听
     * @param retryListener 重试点击事件监听
     */
    void setRetryListener(View.OnClickListener retryListener);

    /**
     * 隐藏当前状态页
     */
    void hide();

    /**
     * 展示加载状态页（加载动画/加载中）
     */
    void showLoading();

    /**
     * 展示错误状态页
     * @param iconRes 错误图标资源
     * @param stringRes 错误提示文案
     * @param listener 重试点击监听
     */
    void showError(@DrawableRes int iconRes, @StringRes int stringRes, View.OnClickListener listener);
}
