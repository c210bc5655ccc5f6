/*
 * Loading dialog that shows a message text and sizes its window to a square about a third of the
 * screen width.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.client.core.base.BaseLoadingDialog;
import app.binding.ProgressItemBinding;

import com.blankj.utilcode.util.ScreenUtils;

public class LoadingDialog extends BaseLoadingDialog<ProgressItemBinding> {
    public String message = "加载中";

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // For example, a 1080-pixel-wide screen gives about 378 pixels; the int cast truncates any
        // fraction, and the height copies it.
        attr.width = (int) (ScreenUtils.getScreenWidth() * 0.35);
        attr.height = attr.width;
        attr.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        window.setAttributes(attr);
    }

    @Override
    public void show() {
        super.show();
    // The text is set after super.show(), so assigning message before calling show decides what
    // appears.
    binding.messageText.setText(message);
    }
}
