/*
 * Infers whether the soft keyboard opened or closed by comparing the window's visible frame height
 * on each global layout pass of the activity's decor view. The first pass only records a baseline.
 * Later changes of more than 200 pixels notify the callback and become the new baseline: a drop
 * passes the new height to OnSoftPop, and a rise calls OnSoftClose. Smaller changes leave the
 * baseline alone, so several small shifts can add up past the threshold. The callback field is
 * read at notification time, so it can be set after construction, but it must be a
 * SearchKeyboardListener because it is cast to that type.
 */
package app.remote.client.util;

import app.home.fragment.SearchKeyboardListener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘状态监听工具类
 * <p>
 * 监听软键盘弹出/收起状态，并提供状态回调监听器
 */
public class SoftKeyboardWatcher {


    /**
     * 键盘状态回调接口
     * 用于向外传递软键盘的打开/关闭状态通知
     */
    public interface KeyboardCallback {

    }

    public View decorView; // Activity根布局视图
    /**
     * Zero means no baseline has been recorded yet, so the first layout pass only stores a height.
     */
    public int lastVisibleHeight; // 上一次可见区域高度
    public KeyboardCallback callback; // 键盘状态监听回调

    /**
     * 构造函数：初始化布局监听
     *
     * @param activity 关联的Activity（用于获取窗口和设置监听）
     *                 <p>
     *                 实现逻辑：
     *                 1. 获取Activity根布局视图
     *                 2. 给根布局添加全局布局监听
     *                 3. 计算可见区域高度变化判断键盘状态
     *                 4. 高度变化不超过200时不处理
     */
    public SoftKeyboardWatcher(Activity activity) {
        // 获取Activity窗口根布局视图
        decorView = activity.getWindow().getDecorView();
        // 给根布局添加全局布局监听器
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 获取应用窗口可见显示区域
                        Rect r = new Rect();
                        // Fills r with the window's visible display frame; its height is the value
                        // compared against the baseline below.
                        decorView.getWindowVisibleDisplayFrame(r);
                        // 当前可见区域高度
                        int visibleHeight = r.height();

                        // 首次初始化记录可见高度，无任何变化不处理
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        // Identical heights change nothing, so repeated layout passes with an
                        // unchanged frame return early.
                        if (lastVisibleHeight == visibleHeight) {
                            return;
                        }

                        // 高度减小>200 → 软键盘弹出
                        if (lastVisibleHeight - visibleHeight > 200) {
                            // Example: a baseline of 1800 and a new height of 1000 is a drop of
                            // 800, which is over 200, so OnSoftPop(1000) fires and 1000 becomes
                            // the baseline.
                            if (callback != null) {
                                KeyboardCallback callback = SoftKeyboardWatcher.this.callback;
                                ((SearchKeyboardListener) callback).OnSoftPop(visibleHeight);
                            }
                            // The baseline moves even when no callback is set, so the next
                            // comparison is made against the keyboard-open height.
                            lastVisibleHeight = visibleHeight;
                            return;
                        }

                        // 高度增大>200 → 软键盘收起
                        if (visibleHeight - lastVisibleHeight > 200) {
                            // Example: going from 1000 back to 1800 is a rise of 800, so
                            // OnSoftClose fires; a change of exactly 200 fires neither callback.
                            if (callback != null) {
                                KeyboardCallback callback = SoftKeyboardWatcher.this.callback;
                                ((SearchKeyboardListener) callback).OnSoftClose();
                            }
                            lastVisibleHeight = visibleHeight;
                        }
                    }
                });
    }
}
