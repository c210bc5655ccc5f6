/*
 * Transparent, untitled, non-cancelable alert dialog that inflates the dialog_loading layout and
 * wraps it in a ProgressItemBinding. The constructor prepares the window. onCreate looks up the
 * progress bar and the message text view. Only when both exist does it set the content and center
 * the window; otherwise it throws, naming the first missing view.
 */
package app.client.core.base;

import app.binding.ProgressItemBinding;
import app.ui.dialog.LoadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import com.talrator.novelremotecontrol.R;

import java.util.Objects;

public abstract class BaseLoadingDialog<T extends ViewBinding> extends AlertDialog {
    public Context context;

    public T binding;
    public View rootView;

    public BaseLoadingDialog(@NonNull Context context) {
        super(context, 0);
        this.context = context;
        Window window = this.getWindow();
        // requestFeature must run before any content is set, which is why it sits in the
        // constructor rather than in onCreate.
        Objects.requireNonNull(window);
        //去掉Dialog的头部
        window.requestFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        this.getWindow().setBackgroundDrawable(colorDrawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the runtime object to be a LoadingDialog; any other subclass fails
        // here with ClassCastException.
        Dialog dialog = (LoadingDialog) this;
        View view = dialog.getLayoutInflater().inflate(R.layout.dialog_loading, null, false);
        // missingId holds the id of the lookup under way, so the exception names the first absent
        // view. For example, a found progress bar with no message view reports
        // tv_message_dialogloading.
        int missingId = R.id.progressBar;
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        if (progressBar != null) {
            missingId = R.id.tv_message_dialogloading;
            TextView messageView = view.findViewById(R.id.tv_message_dialogloading);
            if (messageView != null) {
                // The layout root must be a LinearLayout, and the cast to T is unchecked.
                binding = (T) new ProgressItemBinding((LinearLayout) view, progressBar, messageView);
                rootView = binding.getRoot();
                setContentView(rootView);

                Window window = dialog.getWindow();
                Objects.requireNonNull(window);

                window.setGravity(Gravity.CENTER);

                dialog.setCancelable(false);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
